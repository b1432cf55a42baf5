package com.pelnevex.book.bookread.ndz;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.IOException;

/**
 * Reopens an NDZ book where it was left: at the saved chapter, or at its chapter list when none is
 * saved.
 */
public final class NdzReader {

	private NdzReader() {
	}

	public static void open(Activity activity, Bundle extras) {
		String path = extras.getString("absolutePath");
		String entry = extras.getString("chapterName");
		NdzBook book;
		try {
			book = NDZContents.load(path);
		} catch (IOException e) {
			Toast.makeText(activity, String.valueOf(path), Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(entry) || !book.getEntries().contains(entry)) {
			NdzBookLauncher.launch(activity, extras);
			return;
		}
		activity.startActivity(NDZContents.intentFor(activity, book, entry).putExtras(extras));
	}
}
