/*
 * Consumes every touch that reaches the view it is attached to, the dialog's content layout, by
 * always returning true.
 */
package com.pelnevex.book.zone.catalog;

import android.view.MotionEvent;
import android.view.View;

final class TouchConsumeListener implements View.OnTouchListener {

	final ResultDialogManager outer;

	TouchConsumeListener(ResultDialogManager resultdialogmanager) {
		super();
		this.outer = resultdialogmanager;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
