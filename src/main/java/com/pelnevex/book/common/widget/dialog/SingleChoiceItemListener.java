/*
 * Passes each list item click to the params' item click listener with the dialog and position,
 * then dismisses the dialog when dismissOnItemClick is false.
 */
package com.pelnevex.book.common.widget.dialog;

import android.view.View;
import android.widget.AdapterView;

final class SingleChoiceItemListener implements
		AdapterView.OnItemClickListener {
	final AlertParams params;
	private final AlertController controller;

	SingleChoiceItemListener(final AlertParams params,
			final AlertController controller) {
		this.params = params;
		this.controller = controller;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent,
			final View v, final int position, final long id) {
		params.itemClickListener.onClick(controller.dialogInterface, position);
		if (!params.dismissOnItemClick) {
			controller.dialogInterface.dismiss();
		}
	}
}
