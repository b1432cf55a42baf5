package com.pelnevex.book.bookread.text;

import android.view.View;

/**
 * Closes the loading panel's note and goes back to the page.
 */
final class NoteOnClickListener implements View.OnClickListener {

	final TextViewerActivity activity;

	NoteOnClickListener(TextViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hideLoadingView();
		if (activity.textDraw != null)
			activity.textDraw.redraw();
	}
}
