package com.pelnevex.book.bookread.text.readfile;

/**
 * Finds the sentence around an offset of a text, for reading aloud sentence by sentence. A
 * sentence ends after 。！？；!?; or a line break.
 */
public final class SentenceFinder {

	private static final String ENDS = "。！？；!?;\n\r";

	private SentenceFinder() {
	}

	/**
	 * The first and last index of the sentence at offset (forward: the sentence that starts at or
	 * after it; backward: the one that ends before it); {-1, -1} for an offset outside the text, and
	 * the empty range {offset, offset - 1} when only blanks follow it.
	 */
	public static int[] findSentence(int offset, StringBuffer text, boolean forward) {
		int length = text.length();
		if (offset < 0 || offset >= length)
			return new int[] { -1, -1 };
		int start = offset;
		if (!forward) {
			int end = start;
			while (end > 0 && ENDS.indexOf(text.charAt(end)) < 0)
				end--;
			start = end;
			while (start > 0 && ENDS.indexOf(text.charAt(start - 1)) < 0)
				start--;
			return new int[] { start, end };
		}
		while (start < length && Character.isWhitespace(text.charAt(start)))
			start++;
		if (start >= length)
			return new int[] { offset, offset - 1 };
		int end = start;
		while (end < length - 1 && ENDS.indexOf(text.charAt(end)) < 0)
			end++;
		return new int[] { start, end };
	}
}
