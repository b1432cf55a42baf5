/*
 * Handles a click on one of the preset options, identified by its index. It empties and unfocuses
 * the input fields, records the index in the activity, applies the selection and resets the
 * comment box's text and hint.
 */
package com.pelnevex.book.bookread.text;

import android.view.View;
import android.widget.EditText;

import com.pelnevex.book.R;

final class OptionClickListener implements View.OnClickListener {
	final ReWardActivity activity;
	private final int index;
	private final String[] hints;
	
	OptionClickListener(ReWardActivity reWardActivity, int i, String[] strs) {
		this.activity = reWardActivity;
		this.index = i;
		this.hints = strs;
	}
	
	@Override
	public final void onClick(View v) {
		((EditText) activity.rootView.findViewById(R.id.et_reward)).setText("");
		((EditText) activity.rootView.findViewById(R.id.et_reward)).clearFocus();
		((EditText) activity.rootView.findViewById(R.id.et_comment)).clearFocus();
		// Focus is moved to the scroll container, so neither text field keeps it after being
		// cleared.
		activity.rootView.findViewById(R.id.reward_scroll).requestFocus();
		activity.selectedIndex = this.index;
		ReWardActivity.updateAmountSelection(activity);
		EditText mEtComment = (EditText) activity.rootView.findViewById(R.id.et_comment);
		if (!activity.reward) {
			mEtComment.setText("");
			mEtComment.setHint(activity.hintText);
		} else {
			mEtComment.setText("");
			// hints is indexed by the option index, so it needs an entry for every option; for
			// example, index 2 uses hints[2].
			mEtComment.setHint(hints[activity.selectedIndex]);
		}
	}

}
