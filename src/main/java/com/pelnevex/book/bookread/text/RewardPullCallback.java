/*
 * Receives the result of the reward action request. A resultState of 10000 with a new action
 * status sends code 0 with the server message to sendHandler, then runs the "reward_callback"
 * callback with the data in a bundle. A resultState of 10000 without that status sends code 1 with
 * the message. Any other state shows errMsg in a centred toast. Load errors send code 1 with no
 * text, and a null result does nothing.
 */
package com.pelnevex.book.bookread.text;

import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.pelnevex.book.common.CallbackStack;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.common.image.PullRequest;
import com.pelnevex.netprotocol.NdActionData;

final class RewardPullCallback implements LoadListener{
	final ReWardActivity activity;
	RewardPullCallback(ReWardActivity reWardActivity) {
		this.activity = reWardActivity;
	}

	@Override
	public final void onPulled(int param, Object data, PullRequest ownerRequst) {
		NdActionData newActionData = (NdActionData) data;
		if (newActionData != null) {
			if (newActionData.resultState == 10000) {
				if (newActionData.isActionNewStatus) {
					if (activity.sendHandler != null) {
						Message msg = activity.sendHandler.obtainMessage(0, newActionData.message);
						activity.sendHandler.sendMessage(msg);
					}
					// The action data is stored under the "action_data" key so the registered
					// callback can read it from the bundle.
					Bundle dataBundle = new Bundle();
					dataBundle.putSerializable("action_data", newActionData);
					CallbackStack.getInstance().runCallback("reward_callback", dataBundle);
				} else if (activity.sendHandler != null) {
					Message msg = activity.sendHandler.obtainMessage(1, newActionData.message);
					activity.sendHandler.sendMessage(msg);
				}
			} else {
				ToastUtil.show(newActionData.errMsg, Gravity.CENTER, Toast.LENGTH_SHORT);
			}
		}
	}

	@Override
	public final void onError(int param, int errorCode, PullRequest ownerRequst) {
		if (activity.sendHandler != null) {
			activity.sendHandler.sendEmptyMessage(1);
		}
	}
}
