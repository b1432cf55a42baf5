/*
 * Installs plug-in 1 on a background thread, then on the UI thread opens the PDF viewer for the
 * given file and page, and finishes the calling screen when that context is an OpenFileActivity.
 */
package com.pelnevex.book.bookread.pdf.view;

import android.content.Context;
import android.os.AsyncTask;

import com.pelnevex.book.OpenFileActivity;
import com.pelnevex.book.plugin.PlugInFileHelper;

/**
 * @brief 在后台加载插件，然后打开pdf
 * */
final class OpenPdfTask extends AsyncTask {
	final OpenPdfClickListener listener;
	private final Context context;
	private final String filePath;
	private final int pageIndex;

	OpenPdfTask(OpenPdfClickListener listener, Context context, String filePath, int pageIndex) {
		super();
		this.listener = listener;
		this.context = context;
		this.filePath = filePath;
		this.pageIndex = pageIndex;
	}

	@Override
	protected Object doInBackground(Object... params) {
		PlugInFileHelper.installPlugIn(1);
		// The result is always true and onPostExecute does not test it, so the viewer is opened as
		// soon as installPlugIn returns, whatever it did.
		return Boolean.valueOf(true);
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute((Boolean) result);
		PdfViewActivity.startViewer(context, filePath, pageIndex);
		// do finish
		if (context != null && context instanceof OpenFileActivity) {
			((OpenFileActivity) context).finish();
		}
	}
}
