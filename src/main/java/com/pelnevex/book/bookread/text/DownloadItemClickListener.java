package com.pelnevex.book.bookread.text;

import android.view.View;

/**
 * Switches the online book's chapter download on or off from the menu.
 */
final class DownloadItemClickListener implements View.OnClickListener {

	final TextViewerActivity activity;

	DownloadItemClickListener(TextViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		v.setSelected(!v.isSelected());
		if (v.isSelected())
			activity.showDialog(TextViewerActivity.DOWNLOAD_CHAPTERS);
	}
}
