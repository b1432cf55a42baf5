package com.pelnevex.book.payment;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The books whose purchase details are known this run: the store's pages name them in their
 * links (a link with "bookid" and "payurl"), and PushSender records them when a book opens.
 */
public final class PaymentChecker {

	/**
	 * Where a book's chapters are bought.
	 */
	public static final class Payment {
		public final String bookId;
		public final String payUrl;

		Payment(String bookId, String payUrl) {
			this.bookId = bookId;
			this.payUrl = payUrl;
		}
	}

	private static final Map<String, Payment> payments = new HashMap<String, Payment>();

	private PaymentChecker() {
	}

	/**
	 * The purchase details of the book with that key (its id), or null.
	 */
	public static synchronized Payment findPayment(String bookKey) {
		return bookKey == null ? null : payments.get(bookKey);
	}

	public static Payment queryPayment(String bookId) {
		return findPayment(bookId);
	}

	static synchronized void record(String bookId, String payUrl) {
		if (!TextUtils.isEmpty(bookId)) {
			payments.put(bookId, new Payment(bookId, payUrl == null ? "" : payUrl));
		}
	}

	/**
	 * Records the purchase details that a store link names, if it names them.
	 */
	public static void checkUrl(String url) {
		if (TextUtils.isEmpty(url) || !url.contains("?")) {
			return;
		}
		try {
			Uri uri = Uri.parse(url);
			String bookId = uri.getQueryParameter("bookid");
			String payUrl = uri.getQueryParameter("payurl");
			if (!TextUtils.isEmpty(bookId) && !TextUtils.isEmpty(payUrl)) {
				record(bookId, payUrl);
			}
		} catch (UnsupportedOperationException e) {
			// not a hierarchical URL: names nothing
		}
	}
}
