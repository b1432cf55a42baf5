package com.pelnevex.book.bookread.text.textpanel.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The last pages of recently read books, so reopening one shows its page at once. It keeps the
 * eight most recent.
 */
public final class PageStateCache {

	private static final int MAX = 8;
	private static final PageStateCache instance = new PageStateCache();

	private final LinkedHashMap<String, PageState> states = new LinkedHashMap<String, PageState>(16, 0.75f, true) {
		private static final long serialVersionUID = 1L;

		@Override
		protected boolean removeEldestEntry(Map.Entry<String, PageState> eldest) {
			return size() > MAX;
		}
	};

	private PageStateCache() {
	}

	public static PageStateCache getInstance() {
		return instance;
	}

	public synchronized void put(PageState state) {
		if (state != null && state.getKey() != null)
			states.put(state.getKey(), state);
	}

	public synchronized PageState get(String key) {
		return key == null ? null : states.get(key);
	}

	public synchronized void clear() {
		states.clear();
	}
}
