/*
 * Receives the result of submitting feedback text. A success with isActionNewStatus shows the
 * server message, empties the field, hides its keyboard and finishes the feedback screen; other
 * successes do nothing. A failure only shows its message and leaves the text in place for another
 * try.
 */
package com.pelnevex.book.bookread.feedback;

import android.view.Gravity;
import android.widget.EditText;
import android.widget.Toast;

import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.ndaction.ReaduserdoNdCallback;
import com.pelnevex.netprotocol.NdActionData;

final class ReadUserActionListener implements ReaduserdoNdCallback{
	private final EditText editText;
	final ReadFeedbackActivity activity;
	
	ReadUserActionListener(ReadFeedbackActivity a, EditText e) {
		this.activity = a;
		editText = e;
	}
	
	@Override
	public final void onReadUserDoSuccess(NdActionData actionData) {
		if (actionData != null
				&& actionData.isActionNewStatus) {
			ToastUtil.show(actionData.message, Gravity.CENTER,
					Toast.LENGTH_SHORT);
			if (editText != null) {
				editText.setText("");
				ViewUtils.hideSoftInput(editText);
			}
			activity.finish();
		}
	}

	@Override
	public final void onReadUserDoFail(NdActionData actionData) {
		ToastUtil.show(actionData.message, Gravity.CENTER, Toast.LENGTH_SHORT);
	}
}
