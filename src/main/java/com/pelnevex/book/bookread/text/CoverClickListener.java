package com.pelnevex.book.bookread.text;

import android.view.View;

/**
 * A tap on the opening cover hides it and shows the page.
 */
final class CoverClickListener implements View.OnClickListener {

	final TextViewerActivity activity;

	CoverClickListener(TextViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		v.setVisibility(View.GONE);
		activity.hideBanner();
	}
}
