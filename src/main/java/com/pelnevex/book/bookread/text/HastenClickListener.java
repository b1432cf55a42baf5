/*
 * On click, gives ViewUtils click feedback and, if the HastenActivity's retryHandler exists, posts
 * message 2 to it after 200 ms.
 */
package com.pelnevex.book.bookread.text;

import android.view.View;

import com.pelnevex.book.util.ViewUtils;

final class HastenClickListener implements View.OnClickListener {
	final HastenActivity activity;

	HastenClickListener(HastenActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		ViewUtils.clickFeedback(v);
		if (activity.retryHandler != null) {
			activity.retryHandler.sendEmptyMessageDelayed(2, 200L);
		}
	}
}
