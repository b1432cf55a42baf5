package com.pelnevex.book.favorite;

import java.util.HashMap;

/** The words of the page looked up so far (a word and what a tap on it opens). */
public final class ClickableWord {

	private static final ClickableWord instance = new ClickableWord();

	private final HashMap<String, String> words = new HashMap<String, String>();

	public static ClickableWord getInstance() {
		return instance;
	}

	public synchronized void clear() {
		words.clear();
	}
}
