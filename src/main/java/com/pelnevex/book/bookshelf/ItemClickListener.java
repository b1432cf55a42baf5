/*
 * Forwards list item taps to FileListController. The first tap after a long press only clears
 * longPressed, and taps are ignored while a load is busy.
 */
package com.pelnevex.book.bookshelf;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
	final FileListController owner;

	ItemClickListener(FileListController owner) {
		this.owner = owner;
	}

	public final void onItemClick(AdapterView<?> adapter, View v, int position,
			long id) {
		if (owner.longPressed)
			owner.longPressed = false;
		else if (!owner.busy) {
			// Clears the long-press position so later menu actions cannot target a stale item.
			owner.longPressPos = -1;
			owner.handleItemClick(position);
		}
		return;
	}
}
