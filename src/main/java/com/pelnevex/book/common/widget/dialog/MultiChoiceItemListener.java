/*
 * Item listener for multiple choice lists. It copies the checked state the list holds for the
 * clicked position into the params' checkedItems array, when that array exists, and then reports
 * the position and state to the params' multiple choice listener.
 */
package com.pelnevex.book.common.widget.dialog;

import android.view.View;
import android.widget.AdapterView;

final class MultiChoiceItemListener implements
		AdapterView.OnItemClickListener {
	final AlertParams params;
	private final AlertController.RecycleListView listView;
	private final AlertController controller;

	MultiChoiceItemListener(final AlertParams params,
			final AlertController.RecycleListView listView,
			final AlertController controller) {
		this.params = params;
		this.listView = listView;
		this.controller = controller;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent,
			final View v, final int position, final long id) {
		if (params.checkedItems != null) {
			// Keeping the array in step lets MultiChoiceAdapter restore the checked state when
			// rows are rebuilt.
			params.checkedItems[position] = listView.isItemChecked(position);
		}
		params.multiChoiceClickListener.onClick(controller.dialogInterface, position,
				listView.isItemChecked(position));
	}
}
