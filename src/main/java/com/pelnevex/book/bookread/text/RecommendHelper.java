package com.pelnevex.book.bookread.text;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import com.pelnevex.book.BookUrls;
import com.pelnevex.book.common.ScreenSize;
import com.pelnevex.book.favorite.ChapterDatabase;
import com.pelnevex.book.favorite.data.BookmarkRecord;

import java.util.ArrayList;

/**
 * Where the sign-in page's recommendations come from, and how their covers load.
 */
final class RecommendHelper {

	private RecommendHelper() {
	}

	/** The book the recommendations are for: the one last read (the newest history record), if any. */
	static String getBookId() {
		ChapterDatabase history = new ChapterDatabase();
		try {
			history.open();
			ArrayList<BookmarkRecord> records = history.getAll();
			String id = records.isEmpty() ? null : records.get(0).getBookId();
			return id == null ? "" : id;
		} finally {
			history.close();
		}
	}

	static String buildUrl(int page, int pageSize, String bookId, String type) {
		return BookUrls.recommendSearchUrl + "&pageindex=" + page + "&pagesize=" + pageSize + "&bookid="
				+ android.net.Uri.encode(bookId == null ? "" : bookId) + "&type=" + android.net.Uri.encode(type);
	}

	/** Shows a placeholder of the cover's size, then the cover once it has loaded. */
	static void loadCover(final ImageView view, NetClient client, final String url, ScreenSize placeholder) {
		ColorDrawable blank = new ColorDrawable(Color.LTGRAY);
		if (placeholder != null)
			blank.setBounds(0, 0, placeholder.width, placeholder.height);
		view.setImageDrawable(blank);
		if (url == null || url.length() == 0 || client == null)
			return;
		view.setTag(url);
		client.loadBitmap(url, new NetClient.BitmapCallback() {
			@Override
			public void onBitmap(Bitmap bitmap) {
				if (bitmap != null && url.equals(view.getTag()))
					view.setImageBitmap(bitmap);
			}
		});
	}
}
