package com.pelnevex.book.bookread.text;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import org.json.JSONArray;
import org.json.JSONObject;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the sign-in page's requests on a few background threads and answers on the main thread. A recommendation page answers JSON: {"code": "0", "data": [{"bookId", "bookName", "author", "imgUrl", "href", "subtitle", "resType", "category", "description"}]}.
 */
final class NetClient {

	private static NetClient instance;

	private ExecutorService executor = Executors.newFixedThreadPool(2);
	private final Handler main = new Handler(Looper.getMainLooper());

	static synchronized NetClient getInstance() {
		if (instance == null || instance.executor.isShutdown())
			instance = new NetClient();
		return instance;
	}

	void execute(Runnable task) {
		executor.execute(task);
	}

	static byte[] fetch(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		try {
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			in.close();
			return out.toByteArray();
		} finally {
			conn.disconnect();
		}
	}

	/** Loads a page of recommendations from url. */
	void load(final String url, final RecommendLoadListener listener) {
		listener.onLoadStart();
		execute(new Runnable() {
			@Override
			public void run() {
				LoadResult result = null;
				try {
					JSONObject root = new JSONObject(new String(fetch(url), "UTF-8"));
					ArrayList<RecommendData> list = new ArrayList<RecommendData>();
					JSONArray data = root.optJSONArray("data");
					for (int i = 0; data != null && i < data.length(); i++) {
						JSONObject o = data.getJSONObject(i);
						RecommendData item = new RecommendData(o.optString("subtitle"), o.optString("bookName"),
								o.optString("bookId"), o.optString("resType"), o.optString("imgUrl"), o.optString("href"),
								o.optString("description"));
						item.author = o.optString("author");
						item.category = o.optString("category");
						list.add(item);
					}
					result = new LoadResult(root.optString("code"), list);
				} catch (Exception e) {
					result = null;
				}
				final LoadResult answer = result;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (answer == null)
							listener.onLoadFailed();
						else
							listener.onLoadSuccess(answer);
					}
				});
			}
		});
	}

	/** Loads a picture and hands it over on the main thread (null when it cannot be had). */
	void loadBitmap(final String url, final BitmapCallback callback) {
		execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					byte[] data = fetch(url);
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				} catch (IOException e) {
					bitmap = null;
				}
				final Bitmap answer = bitmap;
				main.post(new Runnable() {
					@Override
					public void run() {
						callback.onBitmap(answer);
					}
				});
			}
		});
	}

	interface BitmapCallback {
		void onBitmap(Bitmap bitmap);
	}

	void destroy() {
		executor.shutdownNow();
	}
}
