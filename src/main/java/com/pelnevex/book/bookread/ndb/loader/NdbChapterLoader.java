package com.pelnevex.book.bookread.ndb.loader;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.pelnevex.book.bookread.loader.BookLoader;
import com.pelnevex.book.bookread.text.NdbChapterCallback;
import com.pelnevex.booklib.parser.ndb.DeviceUtils;

import java.io.File;

/**
 * Readies a chapter of the NDB book the activity reads: the book's chapters are written out as
 * text files if they are not yet, and the callback hears the chapter's file (or null) on the main
 * thread.
 */
public final class NdbChapterLoader {

	private NdbChapterLoader() {
	}

	public static void load(final Activity activity, final NdbChapterCallback callback) {
		final String path = activity.getIntent() == null ? null : activity.getIntent().getStringExtra("absolutePath");
		new Thread(new Runnable() {
			@Override
			public void run() {
				File chapter = null;
				DeviceUtils book = path == null ? null : DeviceUtils.open(path);
				if (book != null && book.isValid()) {
					BookLoader.load(null, path, book.getParser(), null);
					File file = BookLoader.chapterFile(path, callback.getIndex());
					if (file.isFile())
						chapter = file;
				}
				final File result = chapter;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						callback.onLoaded(result);
					}
				});
			}
		}).start();
	}
}
