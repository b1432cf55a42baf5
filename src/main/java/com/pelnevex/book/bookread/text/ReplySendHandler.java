package com.pelnevex.book.bookread.text;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;
import com.pelnevex.book.R;
import com.pelnevex.book.common.ToastHelper;
import com.pelnevex.book.util.ViewUtils;

/**
 * Shows how sending a reply went: 1 sent (the screen closes), 0 failed.
 */
final class ReplySendHandler extends Handler {

	final ReplyCommentActivity activity;

	ReplySendHandler(ReplyCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.hideWaiting();
		String message = msg.obj instanceof String ? (String) msg.obj : null;
		if (msg.what == 1) {
			ToastHelper.showRes(R.string.send_success, Toast.LENGTH_SHORT);
			ViewUtils.hideKeyboard(activity.rootView);
			activity.setResult(Activity.RESULT_OK);
			activity.finishHandler.sendEmptyMessageDelayed(2, 200);
		} else if (message != null && message.length() > 0) {
			ToastHelper.showText(message, Gravity.CENTER, Toast.LENGTH_SHORT);
		} else {
			ToastHelper.showRes(R.string.send_failed, Toast.LENGTH_SHORT);
		}
	}
}
