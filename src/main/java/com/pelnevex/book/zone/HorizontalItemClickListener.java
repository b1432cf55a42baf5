package com.pelnevex.book.zone;

/**
 * Store-wide rule for how far the reader may download paid chapters ahead without the user
 * opening them. The name is kept because the chapter preloader refers to it.
 *
 * <p>By default no paid chapter is prefetched: a paid chapter is only fetched ahead when it has
 * already been bought. {@link #setPaidPrefetchCount(int)} lets the reader allow the first few
 * steps of the preload to include paid chapters (used with automatic purchase).
 */
public final class HorizontalItemClickListener {

	private static volatile int paidPrefetchCount = 0;

	private HorizontalItemClickListener() {
	}

	/**
	 * @param step 0-based step of the preload loop (0 is the chapter right after the open one)
	 * @return true when a paid chapter at this step may be fetched ahead
	 */
	public static boolean shouldPrefetch(int step) {
		return step >= 0 && step < paidPrefetchCount;
	}

	public static void setPaidPrefetchCount(int count) {
		paidPrefetchCount = Math.max(0, count);
	}

	public static int getPaidPrefetchCount() {
		return paidPrefetchCount;
	}
}
