/*
 * Handles clicks on the title's icon and close views. A click sends a copy of the matching stored
 * Message when one is set, then posts a what=1 message carrying the dialog to the controller's
 * handler.
 */
package com.pelnevex.book.common.widget.dialog;

import android.os.Message;
import android.view.View;

final class IconClickListener implements View.OnClickListener {
	final AlertController controller;

	IconClickListener(final AlertController controller) {
		this.controller = controller;
	}
	
	@Override
	public final void onClick(final View v) {
		final Message m;
		// Views are matched by identity; a click from an unmatched view still posts the what=1
		// message.
		if ((v == controller.iconView)
				&& (controller.iconMessage != null)) {
			m = Message.obtain(controller.iconMessage);
		} else if ((v == controller.closeView)
				&& (controller.closeMessage != null)) {
			m = Message.obtain(controller.closeMessage);
		} else {
			m = null;
		}

		if (m != null) {
			m.sendToTarget();
		}

		// Post a message so we dismiss after the above handlers are executed
		controller.handler.obtainMessage(1,
				controller.dialogInterface).sendToTarget();
	}
}
