/*
 * Click handler that closes the AboutActivity it was created for, whatever view was clicked.
 */
package com.pelnevex.book;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	final AboutActivity activity;

	FinishClickListener(AboutActivity act) {
		activity = act;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
