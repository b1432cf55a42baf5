package com.pelnevex.book.bookread.ndb;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.pelnevex.book.R;
import com.pelnevex.book.bookread.ndb.magazine.loader.MagazineLoader;

import java.io.File;

/**
 * The dispatcher's loader: a downloaded magazine, comic or book file opens in its reader at once;
 * one that is not on the device yet cannot be shown.
 */
final class ListItemClickListener extends MagazineLoader {

	final MagazineDispatchActivity activity;

	ListItemClickListener(MagazineDispatchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void load(int maxPage, int type, int pageSize) {
		String path = filePath != null ? filePath : location == null ? null : location.getPath();
		if (path != null && new File(path).isFile()) {
			Intent intent = new Intent();
			if (type == 1) {
				intent.setClass(activity, NdbType1Activity.class);
				intent.putExtra("ndbtype1filepath", path);
			} else {
				intent.setClass(activity, type == 3 ? MagazineActivity.class : ComicActivity.class);
				intent.setData(Uri.fromFile(new File(path)));
			}
			intent.putExtra("key_primeval_url", primevalUrl);
			activity.startActivity(intent);
		} else {
			Toast.makeText(activity, R.string.open_file_fail, Toast.LENGTH_SHORT).show();
		}
		activity.finish();
	}
}
