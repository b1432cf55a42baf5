package com.pelnevex.book.bookshelf;

import android.os.AsyncTask;

/** Deletes the folder chosen on the shelf (pendingIndex) off the main thread, then rebuilds the pages. */
final class DeleteFolderTask extends AsyncTask<Void, Void, Integer> {
	final BookShelfActivity activity;

	DeleteFolderTask(BookShelfActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		return BookFileUtils.deleteItem(activity.fileList, activity.pendingIndex, activity.bookCache,
				activity.recentBooks, activity.favoriteDb);
	}

	@Override
	protected void onPostExecute(Integer result) {
		activity.getWaiting().dismiss();
		activity.afterFileOperation();
	}
}
