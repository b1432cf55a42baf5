package com.pelnevex.book.zone;

/**
 * The site type of a chapter's address (ZoneUtil.getSiteType), that a purchase is made under.
 */
public final class SiteTypeResolver {

	private SiteTypeResolver() {
	}

	public static int findSiteType(String url) {
		return ZoneUtil.getSiteType(url);
	}
}
