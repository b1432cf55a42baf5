package com.pelnevex.book.payment;

import android.os.Looper;

import com.pelnevex.book.BookUrls;
import com.pelnevex.book.common.ResultMessage;
import com.pelnevex.book.common.UrlUtil;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.novelzone.ChapterInfo;
import com.pelnevex.netprotocol.NdDataHelper;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The chapters bought, per session and book (by chapter signature or id, as the store tells them to
 * the session again), and the purchases that the reader, the chapter lists and the chapter push
 * hand on for them.
 */
public final class PushSender {

	/** By session and book (see key): one account's purchases are not the next account's. */
	private static final Map<String, Set<String>> purchased = new HashMap<String, Set<String>>();
	/** The sessions' books for which the store has told the bought chapters. */
	private static final Set<String> answered = new HashSet<String>();

	private PushSender() {
	}

	/**
	 * The live set of the book's bought chapters; callers add to it what they buy. The key (the
	 * book's store page) adds nothing to the lookup. refresh, and a lookup off the main thread until the
	 * store has answered for the book (loaded once, then cached, as the reader's callers take it), start
	 * the book's set anew from the chapters that the store has sold to the reader, and keep the set when
	 * the store gives no answer.
	 */
	public static Set<String> getPurchasedIds(String bookId, Object key, boolean refresh) {
		boolean ask;
		String kept = key(bookId);
		synchronized (PushSender.class) {
			ask = refresh || !answered.contains(kept) && Looper.myLooper() != Looper.getMainLooper();
		}
		// asked outside the lock (the list's refresh and the reader's loading run off the main thread; the main thread only reads)
		Set<String> bought = ask ? askPurchased(bookId) : null;
		synchronized (PushSender.class) {
			Set<String> ids = purchased.get(kept);
			if (ids == null || bought != null) {
				ids = bought != null ? bought : new HashSet<String>();
				purchased.put(kept, ids);
			}
			if (bought != null) {
				answered.add(kept);
			}
			return ids;
		}
	}

	/** The book under the session that the store is asked with. */
	private static String key(String bookId) {
		return ViewUtils.getSessionId() + "/" + bookId;
	}

	/**
	 * The ids of the book's chapters that the store has sold to the session's reader (NovelPay
	 * qt=1003, one chapterId element each), or null without an answer.
	 */
	private static Set<String> askPurchased(String bookId) {
		byte[] data = NdDataHelper.download(UrlUtil.appendSession(BookUrls.novelPayUrl + "?qt=1003&bookid=" + UrlUtil.encode(bookId)));
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(data)).getDocumentElement();
			if (!"0".equals(PaymentRequestTask.text(root, "resultState", "code"))) {
				return null;
			}
			NodeList chapters = root.getElementsByTagName("chapterId");
			Set<String> ids = new HashSet<String>();
			for (int i = 0; i < chapters.getLength(); i++) {
				ids.add(chapters.item(i).getTextContent().trim());
			}
			return ids;
		} catch (Exception e) { // no answer (no data), or not one
			return null;
		}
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
	 * Whether the pushed chapter can be opened at once: free, or bought, as the store last told.
	 */
	public static boolean send(String bookId, int launchLevel, ChapterInfo chapter) {
		return isReadable(bookId, chapter);
	}

	private static synchronized boolean isReadable(String bookId, ChapterInfo chapter) {
		Set<String> ids = purchased.get(key(bookId));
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
