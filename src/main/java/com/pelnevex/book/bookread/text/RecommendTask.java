package com.pelnevex.book.bookread.text;

import android.os.AsyncTask;
import com.pelnevex.book.BookUrls;
import org.json.JSONArray;
import org.json.JSONObject;
import java.util.ArrayList;

/**
 * Loads the books recommended at the end of a book. The answer is JSON: {"code": "0", "full": true when the book is complete, "data": [recommendations as NetClient reads them]}; the listener hears onReset when the load starts and onDataLoaded with the list (null on failure) and the full flag.
 */
final class RecommendTask extends AsyncTask<String, Void, ArrayList<RecommendData>> {

	private final DataListener listener;
	private boolean full;

	RecommendTask(DataListener listener) {
		this.listener = listener;
	}

	/** Tells the listener a load begins. */
	void prepare() {
		if (listener != null)
			listener.onReset();
	}

	@Override
	protected ArrayList<RecommendData> doInBackground(String... bookIds) {
		String bookId = bookIds.length > 0 && bookIds[0] != null ? bookIds[0] : "";
		try {
			JSONObject root = new JSONObject(new String(NetClient.fetch(BookUrls.recommendSearchUrl + "&type=end&bookid="
					+ android.net.Uri.encode(bookId)), "UTF-8"));
			if (!"0".equals(root.optString("code")))
				return null;
			full = root.optBoolean("full");
			ArrayList<RecommendData> list = new ArrayList<RecommendData>();
			JSONArray data = root.optJSONArray("data");
			for (int i = 0; data != null && i < data.length(); i++) {
				JSONObject o = data.getJSONObject(i);
				RecommendData item = new RecommendData(o.optString("subtitle"), o.optString("bookName"), o.optString("bookId"),
						o.optString("resType"), o.optString("imgUrl"), o.optString("href"), o.optString("description"));
				item.author = o.optString("author");
				item.category = o.optString("category");
				list.add(item);
			}
			return list;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(ArrayList<RecommendData> result) {
		if (listener != null)
			listener.onDataLoaded(result, full);
	}
}
