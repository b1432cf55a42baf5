package com.pelnevex.book.bookread.text.textpanel.cache;

/**
 * Finds the cached page of the book and chapter a reader is opening.
 */
public final class ChapterCacheManager {

	private static final ChapterCacheManager instance = new ChapterCacheManager();

	private ChapterCacheEntry current;

	private ChapterCacheManager() {
	}

	public static ChapterCacheManager getInstance() {
		return instance;
	}

	public synchronized void load(String key, int chapterIndex) {
		current = new ChapterCacheEntry(PageStateCache.getInstance().get(key), chapterIndex);
	}

	public synchronized ChapterCacheEntry getCurrentEntry() {
		return current;
	}
}
