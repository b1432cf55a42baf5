/*
 * Receives the ticket submission result and hides the waiting indicator for every message. Message
 * 0 is success and message 1 failure. Each shows msg.obj as a centered toast when it is a
 * non-empty string, and otherwise the default success or failure string.
 */
package com.pelnevex.book.bookread.text;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.pelnevex.book.R;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.util.ViewUtils;

/**
 * 提交结果消息处理
 * 
 *
 */
final class TicketHandler extends Handler {
	final TicketActivity activity;
	
	TicketHandler(TicketActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		activity.hideWaiting();
		switch (msg.what) {
		case 0:
			// msg.obj must be null or a String; any other type fails the cast.
			String successScript = msg.obj == null ? 
					"" : (String)msg.obj;
			if (TextUtils.isEmpty(successScript)) {
				ToastUtil.show(R.string.success_ticket, 
						Toast.LENGTH_SHORT);
			} else {
				ToastUtil.show(successScript, Gravity.CENTER, 
						Toast.LENGTH_SHORT);
			}
			ViewUtils.hideSoftInput(activity.ticketView);
			// On success the keyboard is hidden, the result is set to RESULT_OK, and message 2
			// goes to resultHandler after 200 ms.
			activity.setResult(Activity.RESULT_OK);
			activity.resultHandler.sendEmptyMessageDelayed(2, 200);
			break;
		case 1:
			String errorScript = msg.obj == null ? "" : 
				(String)msg.obj;
			if (TextUtils.isEmpty(errorScript)) {
				ToastUtil.show(R.string.failure_ticket, 
						Toast.LENGTH_SHORT);
			} else {
				ToastUtil.show(errorScript, Gravity.CENTER, 
						Toast.LENGTH_SHORT);
			}
			break;
		// Other messages still hide the waiting indicator before reaching the base handler.
		default:
			super.handleMessage(msg);
		}
	}
}
