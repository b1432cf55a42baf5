package com.pelnevex.book.zone;

/**
 * The id of the book that a store action opens: the bookid parameter of its address.
 */
public final class ZoneUtils {

	private ZoneUtils() {
	}

	public static String extractBookId(String actionUrl) {
		return ZoneUtil.getQueryParam(actionUrl, "bookid");
	}

	/** A book id as a number; 0 when missing or not numeric. */
	public static int toNumber(String bookId) {
		if (bookId == null) {
			return 0;
		}
		try {
			return Integer.parseInt(bookId.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
