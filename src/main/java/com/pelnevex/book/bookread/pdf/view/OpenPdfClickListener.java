/*
 * Dialog button listener that, on any button, starts a new OpenPdfTask with the stored context,
 * file path and page index; installing the plug-in and opening the viewer both happen in that
 * task.
 */
package com.pelnevex.book.bookread.pdf.view;

import android.content.Context;
import android.content.DialogInterface;

final class OpenPdfClickListener implements DialogInterface.OnClickListener {
	private final Context context;
	private final String filePath;
	private final int pageIndex;

	OpenPdfClickListener(Context context, String filePath, int pageIndex) {
		super();
		this.context = context;
		this.filePath = filePath;
		this.pageIndex = pageIndex;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new OpenPdfTask(this, context, filePath, pageIndex).execute();
	}
}
