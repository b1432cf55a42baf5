/*
 * Deletes a directory book off the UI thread, then hands the result back for shelf cleanup.
 * doInBackground calls BookFileUtils.deleteBook on the item's file with fresh callback and store
 * objects; onPostExecute packs item, view and callback into an ActionHolder and posts it as
 * message 1.
 */
package com.pelnevex.book.bookshelf.cover;

import android.os.AsyncTask;
import android.os.Message;
import android.view.View;

import com.pelnevex.book.bookshelf.BookFileUtils;
import com.pelnevex.book.bookshelf.BookshelfCallback;
import com.pelnevex.book.favorite.ChapterDatabase;
import com.pelnevex.book.favorite.FavoriteStore;

import java.io.File;

final class ImportTask extends AsyncTask<Void, Void, Void> {
	final FileActionClickListener parent;
	private final BookItem item;
	private final View view;
	private final ViewCallback callback;

	ImportTask(FileActionClickListener parent, BookItem book, View view, ViewCallback callback) {
		this.parent = parent;
		this.item = book;
		this.view = view;
		this.callback = callback;
	}

	@Override
	protected final Void doInBackground(Void... params) {
		File file = this.item.getFile();
		// Runs on the AsyncTask worker thread; the activity is only passed to BookshelfCallback,
		// not touched here.
		BookFileUtils.deleteBook(null, null, file, new BookshelfCallback(
				this.parent.owner.activity), new FavoriteStore(),
				new ChapterDatabase());
		return null;
	}

	@Override
	protected final void onPostExecute(Void result) {
		ActionHolder holder = new ActionHolder(parent.owner);
		holder.item = this.item;
		holder.view = this.view;
		holder.callback = this.callback;
		// Going through guideHandler keeps hideWaiting, removeItem and the callback in one place, in
		// GuideHandler case 1.
		Message msg = this.parent.owner.guideHandler.obtainMessage(1, holder);
		this.parent.owner.guideHandler.sendMessage(msg);
	}
}
