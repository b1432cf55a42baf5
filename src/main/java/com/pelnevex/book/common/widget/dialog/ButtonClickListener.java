/*
 * Routes clicks on the three dialog buttons. A click sends a copy of the Message stored for that
 * button, when one is set, and then posts a what=1 message carrying the dialog to the controller's
 * handler, in that order.
 */
package com.pelnevex.book.common.widget.dialog;

import android.os.Message;
import android.view.View;

final class ButtonClickListener implements View.OnClickListener {
	final AlertController controller;

	ButtonClickListener(final AlertController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(final View v) {
		final Message m;
		// Buttons are matched by identity against the views that setupViews assigned.
		if ((v == controller.positiveButton)
				&& (controller.positiveButtonMessage != null)) {
			m = Message.obtain(controller.positiveButtonMessage);
		} else if ((v == controller.negativeButton)
				&& (controller.negativeButtonMessage != null)) {
			m = Message.obtain(controller.negativeButtonMessage);
		} else if ((v == controller.neutralButton)
				&& (controller.neutralButtonMessage != null)) {
			m = Message.obtain(controller.neutralButtonMessage);
		} else {
			m = null;
		}

		if (m != null) {
			m.sendToTarget();
		}

		/* do it after the above handlers have executed */
		controller.handler.obtainMessage(1,
				controller.dialogInterface).sendToTarget();
	}
}
