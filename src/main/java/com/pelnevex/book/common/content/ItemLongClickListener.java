/*
 * Sends list long presses to the activity's onItemLongClicked hook, which takes no arguments, so
 * the row's position and id are dropped.
 */
package com.pelnevex.book.common.content;

import android.view.View;
import android.widget.AdapterView;

final class ItemLongClickListener implements
		AdapterView.OnItemLongClickListener {
	final ContentActivity activity;

	ItemLongClickListener(ContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent,
			View view, int position, long id) {
		activity.onItemLongClicked();
		// Always returns true, so the long press counts as handled and no single click follows it.
		return true;
	}
}
