package com.pelnevex.book.bookshelf;

import android.view.MotionEvent;
import android.view.View;

/** A touch on the list mode's search box opens its input; the touch goes on to the box. */
final class SearchTouchListener implements View.OnTouchListener {
	final BookShelfActivity activity;
	private final View panel;

	SearchTouchListener(BookShelfActivity activity, View panel) {
		this.activity = activity;
		this.panel = panel;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP)
			BookShelfActivity.showSearchInput(activity, panel);
		return false;
	}
}
