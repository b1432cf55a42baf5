package com.pelnevex.book.bookread.text.textpanel;

/**
 * The layout generation of text panels: a reset makes every panel lay its page out again with the
 * current settings before it next draws.
 */
public final class TextPanelRenderer {

	private static int generation;

	private TextPanelRenderer() {
	}

	public static synchronized void reset() {
		generation++;
	}

	public static synchronized int getGeneration() {
		return generation;
	}
}
