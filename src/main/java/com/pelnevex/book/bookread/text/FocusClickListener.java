/*
 * On click, moves focus from the text field to the image view: the keyboard for the given EditText
 * is hidden, the image view requests focus and is made focusable in touch mode, and the activity's
 * root view is asked to lay out again.
 */
package com.pelnevex.book.bookread.text;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelnevex.book.util.ViewUtils;

final class FocusClickListener implements View.OnClickListener {
	final ReWardActivity activity;
	private final EditText editText;
	private final ImageView imageView;
	
	FocusClickListener(ReWardActivity reWardActivity, EditText editText, ImageView btnShowReward) {
		this.activity = reWardActivity;
		this.editText = editText;
		this.imageView = btnShowReward;
	}

	@Override
	public final void onClick(View v) {
		ViewUtils.hideSoftInput(editText);
		imageView.requestFocus();
		imageView.setFocusableInTouchMode(true);
		activity.rootView.requestLayout();
	}

}
