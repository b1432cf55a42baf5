package com.pelnevex.book.bookread.text;

import android.os.AsyncTask;
import com.pelnevex.book.R;
import com.pelnevex.book.bookread.loader.BookLoader;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.booklib.file.FileCodeHelper;
import java.io.File;
import java.io.IOException;

/**
 * Opens the book's text off the main thread and hands it to the reader.
 */
final class BackgroundLoadTask extends AsyncTask<Void, Void, BookLoader> {

	final TextViewerActivity activity;
	private IOException openError;

	BackgroundLoadTask(TextViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	protected BookLoader doInBackground(Void... params) {
		BookLoader loader = activity.bookViewer.getBookLoader();
		if (loader == null && activity.filePath != null)
			loader = new FileCodeHelper(new File(activity.filePath), 0);
		if (loader == null)
			return null;
		try {
			loader.open();
			return loader;
		} catch (IOException e) {
			openError = e;
			return null;
		}
	}

	@Override
	protected void onPostExecute(BookLoader loader) {
		if (loader != null) {
			activity.bookLoader = loader;
			activity.bookViewer.setBookLoader(loader);
		} else if (openError != null) {
			ToastUtil.show(R.string.file_opened_fail, new Object[]{new File(activity.filePath).getName()});
		}
	}
}
