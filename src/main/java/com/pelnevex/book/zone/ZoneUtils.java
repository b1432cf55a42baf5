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
}
