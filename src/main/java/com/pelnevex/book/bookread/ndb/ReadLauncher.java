package com.pelnevex.book.bookread.ndb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelnevex.book.bookread.ndb.data.MagazineData;
import com.pelnevex.book.zone.novelzone.ROChapterActivity;

/**
 * Opens the reader for the "magazine" entry of a store action's bundle: a text book (type 1) in
 * its chapter list, comics and magazines through the NDB dispatcher.
 */
public final class ReadLauncher {

	private final Activity activity;
	private final Bundle bundle;

	public ReadLauncher(Activity activity, Bundle bundle) {
		this.activity = activity;
		this.bundle = bundle == null ? new Bundle() : bundle;
	}

	public void launch() {
		if (activity == null)
			return;
		MagazineData data = (MagazineData) bundle.getSerializable("magazine");
		Intent intent;
		if (data == null || data.getType() == 1) {
			intent = new Intent(activity, ROChapterActivity.class);
			if (data != null) {
				intent.putExtra("bookid", data.getBookId());
				intent.putExtra("bookname", data.getBookName());
				intent.putExtra("chaptersurl", data.getContentUrl());
			}
		} else {
			intent = new Intent(activity, MagazineDispatchActivity.class);
		}
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
}
