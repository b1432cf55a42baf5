package com.pelnevex.book.payment;

import com.pelnevex.book.common.ResultMessage;
import com.pelnevex.book.zone.novelzone.ChapterInfo;

import org.w3c.dom.Element;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The chapters bought this run, per book (by chapter signature), and the purchases that the
 * reader, the chapter lists and the chapter push hand on for them.
 */
public final class PushSender {

	private static final Map<String, Set<String>> purchased = new HashMap<String, Set<String>>();

	private PushSender() {
	}

	/**
	 * The live set of the book's bought chapters; callers add to it what they buy. The key (the
	 * book's store page) adds nothing to the lookup. refresh starts the book's set anew.
	 */
	public static synchronized Set<String> getPurchasedIds(String bookId, Object key, boolean refresh) {
		Set<String> ids = purchased.get(bookId);
		if (ids == null || refresh) {
			ids = new HashSet<String>();
			purchased.put(bookId, ids);
		}
		return ids;
	}

	public static Set<String> loadPurchasedIds(String bookId, Object key, boolean refresh) {
		return getPurchasedIds(bookId, key, refresh);
	}

	public static Set<String> getPurchasedChapters(String bookId, Object key, boolean refresh) {
		return getPurchasedIds(bookId, key, refresh);
	}

	/**
	 * Records that the book is open for purchases (see PaymentChecker.queryPayment).
	 */
	public static void pushPayment(String bookId, Object bookUrl, boolean refresh) {
		PaymentChecker.record(bookId, bookUrl == null ? "" : bookUrl.toString());
		getPurchasedIds(bookId, null, refresh);
	}

	/**
	 * The purchase of one chapter: bought chapters and free ones load at once (level 4), others
	 * are confirmed first (level 8).
	 */
	public static PaymentEntity buildPayment(String bookId, Object siteType, ChapterInfo chapter) {
		SimplePaymentEntity entity = new SimplePaymentEntity();
		entity.setBookId(bookId);
		entity.setCatalogBookId(bookId);
		entity.setChapterId(chapter.getChapterId());
		entity.setChapterTitle(chapter.getTitle());
		entity.setSignature(chapter.getSignature());
		entity.setExtraInfo(chapter.getExtraInfo());
		entity.setPrice(chapter.getOriginalPrice());
		PaymentChecker.Payment payment = PaymentChecker.queryPayment(bookId);
		entity.setPayUrl(payment != null ? payment.payUrl : "");
		entity.setPayMode(isReadable(bookId, chapter) ? 4 : 8);
		return entity;
	}

	/**
	 * Whether the pushed chapter can be opened at once: free, or bought this run.
	 */
	public static boolean send(String bookId, int launchLevel, ChapterInfo chapter) {
		return isReadable(bookId, chapter);
	}

	private static synchronized boolean isReadable(String bookId, ChapterInfo chapter) {
		Set<String> ids = purchased.get(bookId);
		return !chapter.isPaid() || (ids != null && ids.contains(chapter.getSignature()));
	}

	/**
	 * The store's refusal as a result: code -12 with the store's code as sub code.
	 */
	public static ResultMessage parseResult(Element root, String code) {
		ResultMessage result = PaymentRequestTask.toResult(root);
		result.setSubCode(code);
		return result;
	}
}
