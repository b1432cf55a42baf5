package com.pelnevex.book.emoji;

import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;
import android.util.SparseIntArray;

import java.util.ArrayList;

public final class EmojiSpans {

	/**
	 * key: unicode code point<br>
	 * value: drawable resource id
	 */
	private static final SparseIntArray codePointMap =
			new SparseIntArray(846);
	/**
	 * key: carrier code<br>
	 * value: drawable resource id
	 */
	private static final SparseIntArray carrierCodeMap =
			new SparseIntArray(471);
	/**
	 * Emoji表情
	 */
	public static final ArrayList<EmojiItem> emojis = new ArrayList<EmojiItem>();

	static {
		/* code point, drawable resource id, carrier code (-1: none) */
		final int[][] table = new int[][] {
			{ 128522, 2130838130, 57430 },
			{ 128515, 2130838162, 57431 },
			{ 128542, 2130838173, 57432 },
			{ 128544, 2130838184, 57433 },
			{ 128540, 2130838195, 57605 },
			{ 128525, 2130838206, 57606 },
			{ 128561, 2130838217, 57607 },
			{ 128531, 2130838228, 57608 },
			{ 128549, 2130838239, 58369 },
			{ 128527, 2130838131, 58370 },
			{ 128532, 2130838142, 58371 },
			{ 128513, 2130838153, 58372 },
			{ 128521, 2130838155, 58373 },
			{ 128547, 2130838156, 58374 },
			{ 128534, 2130838157, 58375 },
			{ 128554, 2130838158, 58376 },
			{ 128541, 2130838159, -1 },
			{ 128562, 2130838160, 58384 },
			{ 128557, 2130838161, 58385 },
			{ 128514, 2130838163, 58386 },
			{ 128546, 2130838164, 58387 },
			{ 9786, 2130838165, 58388 },
			{ 128516, 2130838166, -1 },
			{ 128545, 2130838167, 58390 },
			{ 128538, 2130838168, 58391 },
			{ 128536, 2130838169, 58392 },
			{ 128524, 2130838170, -1 },
			{ 128552, 2130838171, 58379 },
			{ 128567, 2130838172, 58380 },
			{ 128563, 2130838174, 58381 },
			{ 128530, 2130838175, 58382 },
			{ 128560, 2130838176, 58383 },
			{ 128127, 2130838177, 57626 },
			{ 127801, 2130838178, 57394 },
			{ 128068, 2130838179, 58396 },
			{ 10084, 2130838180, 57378 },
			{ 128148, 2130838181, 57379 },
			{ 128150, 2130838182, -1 },
			{ 128151, 2130838183, -1 },
			{ 128152, 2130838185, 58153 },
			{ 9800, 2130838186, 57919 },
			{ 9801, 2130838187, 57920 },
			{ 9808, 2130838188, 57927 },
			{ 9809, 2130838189, 57928 },
			{ 9810, 2130838190, 57929 },
			{ 9811, 2130838191, 57930 },
			{ 9802, 2130838192, 57921 },
			{ 9803, 2130838193, 57922 },
			{ 9804, 2130838194, 57923 },
			{ 9805, 2130838196, 57924 },
			{ 9806, 2130838197, 57925 },
			{ 9807, 2130838198, 57926 },
			{ 128303, 2130838199, -1 },
			{ 128102, 2130838200, 57345 },
			{ 128103, 2130838201, 57346 },
			{ 128104, 2130838202, 57348 },
			{ 128105, 2130838203, 57349 },
			{ 128129, 2130838204, 57939 },
			{ 128166, 2130838205, 58161 },
			{ 128168, 2130838207, 58160 },
			{ 127936, 2130838208, 58410 },
			{ 9917, 2130838209, 57368 },
			{ 9918, 2130838210, 57366 },
			{ 127934, 2130838211, 57365 },
			{ 127935, 2130838212, 57363 },
			{ 127940, 2130838213, 57367 },
			{ 127925, 2130838214, 57406 },
			{ 127822, 2130838215, 58181 },
			{ 127818, 2130838216, 58182 },
			{ 127827, 2130838218, 58183 },
			{ 127817, 2130838219, 58184 },
			{ 127813, 2130838220, 58185 },
			{ 127838, 2130838221, 58169 },
			{ 127861, 2130838222, 58168 },
			{ 127843, 2130838223, 58180 },
			{ 127836, 2130838224, 58176 },
			{ 127835, 2130838225, 58177 },
			{ 127833, 2130838226, 58178 },
			{ 128031, 2130838227, -1 },
			{ 127842, 2130838229, 58179 },
			{ 127916, 2130838230, 58148 },
			{ 128247, 2130838231, 57352 },
			{ 128092, 2130838232, 58147 },
			{ 128136, 2130838233, 58144 },
			{ 128085, 2130838234, 57350 },
			{ 128084, 2130838235, 58114 },
			{ 128094, 2130838236, 57351 },
			{ 128082, 2130838237, 58136 },
			{ 127872, 2130838238, 58132 },
			{ 128087, 2130838240, 58137 },
			{ 128089, 2130838241, 58146 },
			{ 128088, 2130838242, 58145 },
			{ 127796, 2130838243, 58119 },
			{ 127797, 2130838244, 58120 },
			{ 127803, 2130838245, 58117 },
			{ 128144, 2130838246, 58118 },
			{ 127800, 2130838247, 57392 },
			{ 127802, 2130838248, 58115 },
			{ 127799, 2130838249, 58116 },
			{ 127880, 2130838132, 58128 },
			{ 9994, 2130838133, 57360 },
			{ 9995, 2130838134, -1 },
			{ 9996, 2130838135, 57361 },
			{ 128076, 2130838136, 58400 },
			{ 128170, 2130838137, 57676 },
			{ 128591, 2130838138, 58397 },
			{ 128169, 2130838139, 57434 },
			{ 128163, 2130838140, 58129 },
			{ 128064, 2130838141, 58393 },
			{ 127881, 2130838143, 58130 },
			{ 128227, 2130838144, 58135 },
			{ 128221, 2130838145, -1 },
			{ 9742, 2130838146, -1 },
			{ 128276, 2130838147, 58149 },
			{ 9986, 2130838148, 58131 },
			{ 11093, 2130838149, 58162 },
			{ 10060, 2130838150, -1 },
			{ 10071, 2130838151, 57377 },
			{ 10067, 2130838152, 57376 },
			{ 12953, 2130838154, 58133 }
		};
		// Table order is panel order: emojis is filled in this order, and the pager slices it into
		// pages of 20.
		for (int[] entry : table) {
			final int codePoint = entry[0];
			final int resId = entry[1];
			final int carrierCode = entry[2];
			// Code points in the BMP fit in one char; larger ones, such as 128522, need a
			// surrogate pair and the int constructor.
			if (Character.charCount(codePoint) == 1) {
				emojis.add(new EmojiItem((char) codePoint, resId));
			} else {
				emojis.add(new EmojiItem(codePoint, resId));
			}
			// A repeated code point or carrier code would overwrite the earlier resource id rather
			// than add a second entry.
			codePointMap.put(codePoint, resId);
			// -1 marks rows with no carrier code, so they are reachable only by code point.
			if (carrierCode != -1) {
				carrierCodeMap.put(carrierCode, resId);
			}
		}
	}

	/**
	 * True only for chars 0xE000 to 0xEFFF, the range every carrier code in the table falls in.
	 */
	private static boolean isPrivateUse(char ch) {
		return (ch >> 12 == 0xe);
	}

	/**
	 * Replaces every EmojiSpan in the text with fresh ones, so calling it again after an edit
	 * never stacks spans.
	 */
	public static void setEmojiSpans(Context context, Spannable spannable,
			int size, float offset) {
		final int length = spannable.length();
		final EmojiSpan[] emojiSpans = spannable.getSpans(0, length,
				EmojiSpan.class);
		for (int i = 0; i < emojiSpans.length; i++) {
			spannable.removeSpan(emojiSpans[i]);
		}

		for (int i = 0; i < length;) {
			final char ch = spannable.charAt(i);
			int resId = 0;
			int step = 0;
			// A carrier code is one char and is tried first. SparseIntArray.get returns 0 when the
			// key is missing, so 0 means no emoji.
			if (isPrivateUse(ch)) {
				resId = carrierCodeMap.get(ch);
				if (resId != 0) {
					step = 1;
				}
			}
			if (resId == 0) {
				// codePointAt joins a surrogate pair, so step becomes 2 and the span covers both
				// chars, e.g. 128522 at i spans i to i+2.
				final int cp = Character.codePointAt(spannable, i);
				step = Character.charCount(cp);
				// Latin-1 code points are never emoji here (the smallest table key is 9742), so
				// the lookup is skipped.
				if (cp <= 255) {
					i += step;
					continue;
				}
				resId = codePointMap.get(cp);
			}
			if (resId > 0) {
				spannable.setSpan(new EmojiSpan(context, resId, size,
						offset), i, i + step, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			i += step;
		}
	}

	/**
	 * Returns how many chars fit in space when each emoji costs emojiSize and every other code
	 * point costs width. It returns length when all of them fit. It also strips all EmojiSpans
	 * from text as a side effect. Example: width 10, emojiSize 20, space 35, text "ab" plus one
	 * emoji gives 10, 20, then 40 > 35, so it returns 2.
	 */
	public static int findBreakPoint(Spannable text, int width, int emojiSize,
			int space) {
		final int length = text.length();
		final EmojiSpan[] emojiSpans = text.getSpans(0, length,
				EmojiSpan.class);
		for (int i = 0; i < emojiSpans.length; i++) {
			text.removeSpan(emojiSpans[i]);
		}
		int paintWidth = 0;
		int index = 0;
		for (int i = 0; i < length;) {
			int resId = 0;
			int step = 0;
			final char ch = text.charAt(i);
			if (isPrivateUse(ch)) {
				resId = carrierCodeMap.get(ch);
				if (resId != 0) {
					step = 1;
				}
			}
			if (resId == 0) {
				final int cp = Character.codePointAt(text, i);
				step = Character.charCount(cp);
				if (cp > 255) {
					resId = codePointMap.get(cp);
				}
			}
			// Width is counted per code point, not per char, so a surrogate pair costs one unit.
			paintWidth += resId > 0 ? emojiSize : width;
			if (paintWidth > space) {
				// The code point that overflows is excluded: index stops before it.
				index = i;
				break;
			}
			index = i + step;
			i += step;
		}
		return index;
	}

}
