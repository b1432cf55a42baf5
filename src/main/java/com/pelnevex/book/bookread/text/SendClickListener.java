package com.pelnevex.book.bookread.text;

import android.view.View;

/**
 * Saves the bookmark note typed in the bookmark panel.
 */
final class SendClickListener implements View.OnClickListener {

	final TextViewerActivity activity;

	SendClickListener(TextViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String note = activity.noteInput == null ? "" : activity.noteInput.getText().toString().trim();
		activity.saveBookmarkNote(note);
	}
}
