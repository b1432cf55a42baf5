package com.pelnevex.book.bookread.text;

import android.view.View;

/**
 * Touches on the search panel stay in it.
 */
final class SearchPanelTouchListener implements View.OnTouchListener {

	final TextViewerActivity activity;

	SearchPanelTouchListener(TextViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, android.view.MotionEvent event) {
		return true;
	}
}
