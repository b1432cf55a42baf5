/*
 * Closes the activity on click via finish(), which also gives a showing tab page its onFinish.
 */
package com.pelnevex.book.common.content;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	final ContentActivity activity;

	FinishClickListener(ContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
