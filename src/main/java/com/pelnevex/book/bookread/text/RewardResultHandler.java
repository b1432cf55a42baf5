/*
 * Turns the result codes on sendHandler into user feedback, always hiding the waiting indicator
 * first. Code 0 means success: it shows the message carried in obj or a default thank-you, hides
 * the keyboard, sets result -1 and asks finishHandler to finish the activity 200 ms later. Code 1
 * means failure: it shows obj or a default failure text in a centred toast, and the screen stays
 * open.
 */
package com.pelnevex.book.bookread.text;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.Toast;

import com.pelnevex.book.R;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.util.ViewUtils;

final class RewardResultHandler extends Handler {
	final ReWardActivity activity;
	RewardResultHandler(ReWardActivity reWardActivity) {
		this.activity = reWardActivity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		activity.hideWaiting();
		switch (msg.what) {
		case 0:
			String errMsg = null;
			if (msg.obj != null) {
				// obj is cast to String, so any other non-null type would throw
				// ClassCastException.
				errMsg = (String) msg.obj;
			}
			if (TextUtils.isEmpty(errMsg)) {
				ToastUtil.show(R.string.thank_you_for_reward, Toast.LENGTH_SHORT);
			} else {
				ToastUtil.show(errMsg, Gravity.CENTER, Toast.LENGTH_SHORT);
			}
			ViewUtils.hideSoftInput((EditText) activity.rootView.findViewById(R.id.et_reward));
			// -1 is the value of Activity.RESULT_OK.
			activity.setResult(-1);
			activity.finishHandler.sendEmptyMessageDelayed(2, 200L);//打赏完成关闭
			break;
		case 1:
			String errMsg1 = null;
			if (msg.obj != null) {
				errMsg1 = (String) msg.obj;
			}
			Toast toast;
			if (TextUtils.isEmpty(errMsg1)) {
				// Both branches build the toast by hand so it can be centred with no offset.
				toast = Toast.makeText(activity, R.string.reward_failed, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				toast = Toast.makeText(activity, errMsg1, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			break;
		default:
			super.handleMessage(msg);
		}
	}
}
