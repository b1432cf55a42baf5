/*
 * Handler on a given Looper that shows a hint dialog with the action's message when it gets
 * message 4501. Confirming dispatches the action, and cancelling only closes the dialog.
 */
package com.pelnevex.book.zone.ndaction;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelnevex.book.R;
import com.pelnevex.book.common.widget.dialog.DialogBuilder;

final class DynamicDialogHandler extends Handler {
    final DynamicNdAction action;

    /**
     * The dialog is built on this looper's thread, so it must be a thread that may show UI.
     */
    DynamicDialogHandler(DynamicNdAction action, Looper looper) {
        super(looper);
        this.action = action;
    }

	@Override
	public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 4501:
            DialogBuilder builder = new DialogBuilder(action.getActivity());
            // The message text is read from the action when the message is handled, not when it
            // was sent.
            builder.setTitle(R.string.title_hint).setMessage(action.message)
                    .setPositiveButton(R.string.action_confirm, new DynamicConfirmListener(this));
            builder.setNegativeButton(R.string.action_cancel, new DynamicCancelListener(this));
            builder.show();
            break;

        // Other message codes are ignored.
        default:
            break;
        }
	}
}
