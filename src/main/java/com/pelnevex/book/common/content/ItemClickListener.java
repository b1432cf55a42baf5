/*
 * Passes every list row tap unchanged to the activity's onItemClicked hook with the parent, view,
 * position and id.
 */
package com.pelnevex.book.common.content;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements
		AdapterView.OnItemClickListener {
	final ContentActivity activity;

	ItemClickListener(ContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		activity.onItemClicked(parent, view, position, id);
	}
}
