/*
 * Long-pressing a book or folder cell turns edit mode on once and notifies the edit listener; the
 * tagless add slot is ignored.
 */
package com.pelnevex.book.bookshelf.newbookshelf;

import android.view.View;

final class EditLongClickListener implements View.OnLongClickListener {
	
	final BookshelfAdapter adapter;
	
	EditLongClickListener(BookshelfAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public final boolean onLongClick(View view) {
		if(view.getTag() == null){
			return true;
		}
		if(!adapter.editMode){
			adapter.editMode = true;
			adapter.notifyDataSetChanged();
			adapter.editListener.onEditModeChanged(true);
		}
		// Returning true consumes the press, so no click follows it.
		return true;
	}
	
}
