package com.pelnevex.book.zone.catalog;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pelnevex.book.common.ResultMessage;
import com.pelnevex.book.download.HttpMethod;
import com.pelnevex.book.download.NetworkState;
import com.pelnevex.book.zone.novelzone.ChapterInfo;
import com.pelnevex.booklib.log.Logger;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Buys and fetches one paid chapter that the reader offered for sale.
 *
 * <p>Use: set the sale href, source, position and listener, call {@link #prepare(ZoneParams)} and,
 * when it returns true, {@link #start()}. The sale href is asked on a worker thread with the
 * chapter id, book id and session; the server answers with a resultState (code, description) and
 * an item/downloadUrl. Code 0 with a download URL fetches the chapter archive into
 * {@code /download/<fileName>/<chapterId>.zip}. The listener hears onStart, then onResult and
 * onComplete on the main thread. Result error code 0 means the chapter is there; -12 is a refusal
 * by the server (its description is the message); -90 a network or parse failure.
 */
public final class ChapterDownloader {

	/** 3 = chapter bought from inside the reader. Only kept and reported. */
	public int downloadType;

	private final String bookId;
	private final String fileName;
	private Activity activity;
	private boolean quiet;
	private String href;
	private String sourceUrl;
	private String siteId;
	private String sourceKey;
	private int indexInPage;
	private int page;
	private int itemCount;
	private String chapterId;
	private String listUrl;
	private CatalogListener listener;
	private String requestUrl;
	private volatile boolean running;

	public ChapterDownloader(String bookId, String fileName) {
		this.bookId = bookId;
		this.fileName = fileName;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/** Quiet downloads show no toast of their own; the listener still hears everything. */
	public void setQuiet(boolean quiet) {
		this.quiet = quiet;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public void setSource(String url, String siteId, String sourceKey) {
		this.sourceUrl = url;
		this.siteId = siteId;
		this.sourceKey = sourceKey;
	}

	public void setPosition(int indexInPage, int page, int itemCount) {
		this.indexInPage = indexInPage;
		this.page = page;
		this.itemCount = itemCount;
	}

	public void setListener(CatalogListener listener) {
		this.listener = listener;
	}

	public void setChapterInfo(String chapterId, String listUrl) {
		this.chapterId = chapterId;
		this.listUrl = listUrl;
	}

	/**
	 * Builds the request. False (nothing to start) without a sale href, book id or chapter id, or
	 * without a signed-in session.
	 */
	public boolean prepare(ZoneParams params) {
		if (TextUtils.isEmpty(href) || TextUtils.isEmpty(bookId) || TextUtils.isEmpty(chapterId)
				|| params == null || !params.isSignedIn()) {
			return false;
		}
		Uri.Builder url = Uri.parse(href).buildUpon();
		url.appendQueryParameter("bookid", bookId);
		url.appendQueryParameter("chapterid", chapterId);
		appendIfSet(url, "siteid", siteId);
		appendIfSet(url, "source", sourceKey);
		url.appendQueryParameter("page", String.valueOf(page));
		url.appendQueryParameter("index", String.valueOf(indexInPage));
		url.appendQueryParameter("sessionid", params.getSessionId());
		appendIfSet(url, "username", params.getUserName());
		requestUrl = url.build().toString();
		return true;
	}

	/** Runs the prepared request on a worker thread. Does nothing if not prepared or running. */
	public void start() {
		if (requestUrl == null || running) {
			return;
		}
		running = true;
		if (listener != null) {
			listener.onStart();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final ResultMessage result = execute();
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						running = false;
						deliver(result);
					}
				});
			}
		}, "ChapterDownloader").start();
	}

	/** Target of the chapter archive, relative to the storage root. */
	public String getTargetPath() {
		return "/download/" + fileName + "/" + chapterId + ChapterInfo.getZipSuffix();
	}

	ResultMessage execute() {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(requestUrl).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			InputStream in = conn.getInputStream();
			Element root;
			try {
				root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
						.getDocumentElement();
			} finally {
				in.close();
			}
			ResultMessage answer = toResult(root);
			if (answer.getErrorCode() != 0 || TextUtils.isEmpty(answer.getDefaultUrl())) {
				return answer;
			}
			ResultMessage fetched = NetworkState.getInstance(HttpMethod.get)
					.download(answer.getDefaultUrl(), getTargetPath());
			if (fetched == null || fetched.getErrorCode() != 0) {
				ResultMessage failed = new ResultMessage(-90);
				failed.setMessage(answer.getMessage());
				return failed;
			}
			answer.putExtra("path", getTargetPath());
			return answer;
		} catch (Exception e) {
			Logger.error(e);
			return new ResultMessage(-90);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void deliver(ResultMessage result) {
		result.putExtra("chapterId", chapterId);
		result.putExtra("downloadType", String.valueOf(downloadType));
		if (listener == null) {
			return;
		}
		listener.onResult(result);
		boolean success = result.getErrorCode() == 0;
		listener.onComplete(new ZoneRequest(requestUrl), success, quiet ? null : result.getMessage());
		if (!success) {
			listener.onError(result.getErrorCode(), result.getMessage());
		}
	}

	/** resultState/code "0" gives error code 0 (download URL in defaultUrl); others -12. */
	static ResultMessage toResult(Element root) {
		String code = text(root, "resultState", "code");
		ResultMessage result = new ResultMessage("0".equals(code) ? 0 : -12);
		result.setMessage(text(root, "resultState", "description"));
		String downloadUrl = text(root, "item", "downloadUrl");
		if (!TextUtils.isEmpty(downloadUrl)) {
			result.setDefaultUrl(downloadUrl);
		}
		return result;
	}

	static String text(Element root, String parent, String child) {
		NodeList parents = root.getElementsByTagName(parent);
		if (parents.getLength() == 0) {
			return "";
		}
		NodeList children = ((Element) parents.item(0)).getElementsByTagName(child);
		return children.getLength() == 0 ? "" : children.item(0).getTextContent().trim();
	}

	private static void appendIfSet(Uri.Builder url, String name, String value) {
		if (!TextUtils.isEmpty(value)) {
			url.appendQueryParameter(name, value);
		}
	}
}
