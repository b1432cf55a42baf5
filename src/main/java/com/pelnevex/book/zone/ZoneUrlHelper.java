package com.pelnevex.book.zone;

/**
 * The purchase key of a store action: the site type of the book's address (ZoneUtil.getSiteType),
 * which purchases and the purchased-chapter query are made under.
 */
public final class ZoneUrlHelper {

	private ZoneUrlHelper() {
	}

	public static int getKey(String actionUrl) {
		return ZoneUtil.getSiteType(actionUrl);
	}
}
