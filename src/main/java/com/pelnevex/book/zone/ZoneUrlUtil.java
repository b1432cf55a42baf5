package com.pelnevex.book.zone;

/**
 * The address of the book that a store action opens (see ZoneUtil.parseUrl).
 */
public final class ZoneUrlUtil {

	private ZoneUrlUtil() {
	}

	public static String buildUrl(String actionUrl) {
		return ZoneUtil.parseUrl(actionUrl);
	}
}
