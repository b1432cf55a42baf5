/*
 * Handler for the reward info load. Every message first hides the waiting indicator. Code 0 builds
 * the reward view, code 1 shows a no-network toast, and any exception while handling is logged
 * rather than thrown.
 */
package com.pelnevex.book.bookread.text;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pelnevex.book.R;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.booklib.log.Logger;

final class RewardHandler extends Handler {
	final ReWardActivity activity;
	RewardHandler(ReWardActivity reWardActivity) {
		this.activity = reWardActivity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		try {
			activity.hideWaiting();
			switch (msg.what) {
			case 0:
				ReWardActivity.initRewardView(activity);
				break;
			case 1:
				ToastUtil.show(R.string.info_temp_no_internet, Toast.LENGTH_SHORT);
				break;
			default:
				super.handleMessage(msg);
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
	}
}
