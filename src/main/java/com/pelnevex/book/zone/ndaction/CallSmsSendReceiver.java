/*
 * Handles the broadcast that reports an SMS send result. Every broadcast first unregisters the
 * receiver through the owning action and hides the waiting indicator when that activity is a
 * BaseActivity. For the matching action string, success loads the action's return URL in its web
 * view, and any other result shows a failure toast.
 */
package com.pelnevex.book.zone.ndaction;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.common.ActivityStack;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.zone.ShowInfoBrowserActivity;

final class CallSmsSendReceiver extends BroadcastReceiver {
    final CallSmsSendNdAction action;

    CallSmsSendReceiver(CallSmsSendNdAction action) {
        this.action = action;
    }

	@Override
	public final void onReceive(Context context, Intent intent) {
		action.unregisterSmsReceiver(context);
		if (action.getActivity() instanceof BaseActivity) {
			((BaseActivity) action.getActivity()).hideWaiting();
		}
		// Broadcasts with any other action string stop after the cleanup above and show nothing.
		if ("com.pelnevex.book.zone.ndaction.CallSmsSend".equals(intent.getAction())) {
			// Any result code other than RESULT_OK shows the failure toast.
			switch (getResultCode()) {
			case Activity.RESULT_OK:
				// On success, a null or empty return URL leaves the page as it is.
				if (!TextUtils.isEmpty(action.returnUrl)) {
					BaseActivity root = ActivityStack.getInstance().findRootActivity();
					// Only a ShowInfoBrowserActivity root gets its current URL updated, but the
					// web view loads the URL either way.
					if (root != null && root instanceof ShowInfoBrowserActivity) {
						((ShowInfoBrowserActivity) root).setCurrentUrl(action.returnUrl);
					}
					action.webView.loadUrl(action.returnUrl);
				}
				break;
			default:
				ToastUtil.showToast(R.string.msg_sms_send_failed);
				break;
			}
		}
	}
}
