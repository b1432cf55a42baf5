package com.pelnevex.book.bookread.text;

import android.content.DialogInterface;
import com.pelnevex.book.util.ViewUtils;

/**
 * Drops the unsent reply and closes the screen.
 */
final class QuitConfirmListener implements DialogInterface.OnClickListener {

	final ReplyCommentActivity activity;

	QuitConfirmListener(ReplyCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		ViewUtils.hideKeyboard(activity.rootView);
		activity.finishHandler.sendEmptyMessageDelayed(2, 200);
	}
}
