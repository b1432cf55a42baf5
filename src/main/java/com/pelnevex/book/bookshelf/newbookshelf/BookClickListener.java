/*
 * Handles taps on shelf cells. Taps are ignored in edit mode or while a flip animation runs. A
 * cell with no tag is the add slot and opens the add-book popup. A folder is loaded into the
 * adapter, redrawn and reported to the directory listener. A file is opened through the shelf
 * controller.
 */
package com.pelnevex.book.bookshelf.newbookshelf;

import android.app.Activity;
import android.view.View;

import com.pelnevex.book.bookflip.BookFlipAnimator;
import com.pelnevex.book.bookshelf.AddBookPopupManager;
import com.pelnevex.book.bookshelf.cover.BookItem;
import com.pelnevex.book.setting.SettingManager;

final class BookClickListener implements View.OnClickListener{
	
	final BookshelfAdapter adapter;
	
	BookClickListener(BookshelfAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {
		if(adapter.editMode || BookFlipAnimator.isAnimating())
			return;
		if(view.getTag() == null){
			AddBookPopupManager.getInstance((Activity)adapter.context).show();
		}else{
			BookItem item = (BookItem)view.getTag();
			if(item.getFile().isDirectory()){
				adapter.loadDirectory(item.getFile());
				adapter.notifyDataSetChanged();
				if(adapter.directoryListener != null)
					adapter.directoryListener.onDirectoryChanged(item.getName());
			}else{
				// The flip animation runs only when settings enable it and the animator allows
				// this book; the book is opened below either way, with the animation's show and
				// hide events routed back to the adapter.
				if(SettingManager.getInstance().isOpenAnimationEnabled() && BookFlipAnimator.canOpen(item)){
					BookFlipAnimator anim = BookFlipAnimator.getInstance((Activity)adapter.context, item, null);
					anim.open(((NewBookView)view).getCoverImageView(), adapter.keepSelection, new BookActionCallback(BookClickListener.this), ((NewBookView)view).getCoverBorderView());
				}
				BookFlipAnimator.setSharedBookName(item, null);
				adapter.shelf.openBook(item);
			}
		}
	}
}
