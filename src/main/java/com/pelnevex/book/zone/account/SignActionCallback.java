/*
 * Handles the check-in response from NdActionHelper.sign. On result state 10000 it stores the
 * current time as the last sign time. If showResult is on, an action callback is set and the new
 * count is positive, it shows the message with that count attached; otherwise it refreshes the
 * slide menu and shows the message plainly. Other states show errMsg. The DoneCallback runs after
 * every pulled response, even a null one, while a load error only logs its id.
 */
package com.pelnevex.book.zone.account;

import android.app.Activity;
import android.text.TextUtils;

import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.common.image.PullRequest;
import com.pelnevex.book.home.ShuCheng;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.netprotocol.NdActionData;
import com.pelnevex.netprotocol.NdDataHelper;

final class SignActionCallback implements LoadListener {
	
	private final ActionResultCallback callback;
	private final boolean showResult;
	private final Activity activity;
	private final DoneCallback doneCallback;
	
	public SignActionCallback(ActionResultCallback callback, boolean showResult, Activity activity,
			DoneCallback doneCallback) {
		super();
		this.callback = callback;
		this.showResult = showResult;
		this.activity = activity;
		this.doneCallback = doneCallback;
	}

	@Override
	public void onPulled(int type, Object data, PullRequest request) {
		NdActionData actionData = (NdActionData) data;
		if (actionData != null) {
			String info = null;
			boolean executed = false;
			if (actionData.resultState == 10000) {
				// 成功
				NdDataHelper.setLastSignTime(System.currentTimeMillis());
				info = actionData.message;
				// executed marks that the count path took over, which skips both the slide-menu
				// refresh and the plain message below, even when info is empty and nothing is
				// shown.
				if (callback != null && showResult && 
						!TextUtils.isEmpty(actionData.actionNewCountString) && actionData.actionNewCount > 0) {
					if (!TextUtils.isEmpty(info)) {
						NdActionHelper.showMessage(activity, info, callback, actionData.actionNewCountString, 
								actionData.actionNewCount, actionData.isSignSuccess());
					}
					executed = true;
				}
				if (!executed) {
					ShuCheng.refreshSlideMenuIfLoggedIn();
				}
			} else {
				info = actionData.errMsg;
			}
			// Plain message with no callback, so no count is reported; isSignSuccess chooses the
			// toast or dialog style.
			if (!executed && !TextUtils.isEmpty(info)) {
				// 提示信息
				NdActionHelper.showMessage(activity, info, 
						null, null, 0, actionData.isSignSuccess());
			}
		}
		if (doneCallback != null) {
			doneCallback.onDone();
		}
	}

	@Override
	public void onError(int id, int type, PullRequest extra) {
		Logger.log(id);
	}
	
}
