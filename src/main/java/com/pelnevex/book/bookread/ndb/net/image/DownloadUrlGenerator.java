package com.pelnevex.book.bookread.ndb.net.image;

import com.pelnevex.book.config.ConfigManager;

/**
 * The picture URLs of bought items on the content server: kind 1 a book cover, 2 a comic cover,
 * 3 a magazine cover.
 */
public final class DownloadUrlGenerator {

	private static final String[] KINDS = { "", "book", "comic", "magazine" };

	private DownloadUrlGenerator() {
	}

	public static String imgUrl(int kind, long bookId) {
		// Without a configured content server there is no picture to fetch.
		if (kind < 1 || kind >= KINDS.length || !ConfigManager.getInstance().hasServerConfig())
			return "";
		return ConfigManager.getInstance().getImageBaseUrl() + KINDS[kind] + "/" + bookId + ".jpg";
	}
}
