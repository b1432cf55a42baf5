/*
 * Focus handler for an input field. Gaining focus clears the option selection and, if the comment
 * box is empty, resets its hint. Losing focus hides the keyboard.
 */
package com.pelnevex.book.bookread.text;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.pelnevex.book.R;
import com.pelnevex.book.util.ViewUtils;

final class HintFocusListener implements View.OnFocusChangeListener {
	final ReWardActivity activity;
	private final String[] hints;
	
	HintFocusListener(ReWardActivity reWardActivity, String[] strs) {
		this.activity = reWardActivity;
		this.hints = strs;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// -1 means no preset option is selected, and updateAmountSelection is then called to
			// apply the new selectedIndex.
			activity.selectedIndex = -1;
			ReWardActivity.updateAmountSelection(activity);
			EditText mEtComment = (EditText) activity.rootView.findViewById(R.id.et_comment);
			String text = mEtComment.getText().toString();
			if (TextUtils.isEmpty(text)) {
				mEtComment.setText("");
				// Outside reward mode the activity's hintText is used. In reward mode the first
				// entry of hints is used, so hints must hold at least one string.
				if (!activity.reward) {
					mEtComment.setHint(activity.hintText);
				} else {
					mEtComment.setHint(hints[0]);
				}
			}
		} else {
			ViewUtils.hideSoftInput(v);
		}
	}
}
