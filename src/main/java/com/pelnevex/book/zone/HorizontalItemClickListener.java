package com.pelnevex.book.zone;

/**
 * Store-wide rule for how far the reader may download paid chapters ahead without the user
 * opening them. The name is kept because the chapter preloader refers to it.
 */
public final class HorizontalItemClickListener {

	private HorizontalItemClickListener() {
	}

	/**
	 * A paid chapter is fetched ahead only once it has been bought, so no step of the preload
	 * (0 is the chapter right after the open one) may take an unbought one.
	 */
	public static boolean shouldPrefetch(int step) {
		return false;
	}
}
