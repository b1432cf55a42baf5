/*
 * Builds, once at class load, the panel's emoji list and two lookup maps from one table. One map
 * goes from code point to drawable; the other, where a carrier code is given, goes from that
 * private-use char to the same drawable. setEmojiSpans walks a Spannable, strips old EmojiSpans
 * and spans each char or surrogate pair that maps to a drawable. findBreakPoint walks the text the
 * same way, counting emojiSize for mapped characters and width for others, to find how many chars
 * fit in a given space.
 */
package com.pelnevex.book.emoji;

import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;
import android.util.SparseIntArray;

import com.pelnevex.book.R;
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
			{ 128522, R.drawable.emoji_1, 57430 },
			{ 128515, R.drawable.emoji_2, 57431 },
			{ 128542, R.drawable.emoji_3, 57432 },
			{ 128544, R.drawable.emoji_4, 57433 },
			{ 128540, R.drawable.emoji_5, 57605 },
			{ 128525, R.drawable.emoji_6, 57606 },
			{ 128561, R.drawable.emoji_7, 57607 },
			{ 128531, R.drawable.emoji_8, 57608 },
			{ 128549, R.drawable.emoji_9, 58369 },
			{ 128527, R.drawable.emoji_10, 58370 },
			{ 128532, R.drawable.emoji_11, 58371 },
			{ 128513, R.drawable.emoji_12, 58372 },
			{ 128521, R.drawable.emoji_13, 58373 },
			{ 128547, R.drawable.emoji_14, 58374 },
			{ 128534, R.drawable.emoji_15, 58375 },
			{ 128554, R.drawable.emoji_16, 58376 },
			{ 128541, R.drawable.emoji_17, -1 },
			{ 128562, R.drawable.emoji_18, 58384 },
			{ 128557, R.drawable.emoji_19, 58385 },
			{ 128514, R.drawable.emoji_20, 58386 },
			{ 128546, R.drawable.emoji_21, 58387 },
			{ 9786, R.drawable.emoji_22, 58388 },
			{ 128516, R.drawable.emoji_23, -1 },
			{ 128545, R.drawable.emoji_24, 58390 },
			{ 128538, R.drawable.emoji_25, 58391 },
			{ 128536, R.drawable.emoji_26, 58392 },
			{ 128524, R.drawable.emoji_27, -1 },
			{ 128552, R.drawable.emoji_28, 58379 },
			{ 128567, R.drawable.emoji_29, 58380 },
			{ 128563, R.drawable.emoji_30, 58381 },
			{ 128530, R.drawable.emoji_31, 58382 },
			{ 128560, R.drawable.emoji_32, 58383 },
			{ 128127, R.drawable.emoji_33, 57626 },
			{ 127801, R.drawable.emoji_34, 57394 },
			{ 128068, R.drawable.emoji_35, 58396 },
			{ 10084, R.drawable.emoji_36, 57378 },
			{ 128148, R.drawable.emoji_37, 57379 },
			{ 128150, R.drawable.emoji_38, -1 },
			{ 128151, R.drawable.emoji_39, -1 },
			{ 128152, R.drawable.emoji_40, 58153 },
			{ 9800, R.drawable.emoji_41, 57919 },
			{ 9801, R.drawable.emoji_42, 57920 },
			{ 9808, R.drawable.emoji_43, 57927 },
			{ 9809, R.drawable.emoji_44, 57928 },
			{ 9810, R.drawable.emoji_45, 57929 },
			{ 9811, R.drawable.emoji_46, 57930 },
			{ 9802, R.drawable.emoji_47, 57921 },
			{ 9803, R.drawable.emoji_48, 57922 },
			{ 9804, R.drawable.emoji_49, 57923 },
			{ 9805, R.drawable.emoji_50, 57924 },
			{ 9806, R.drawable.emoji_51, 57925 },
			{ 9807, R.drawable.emoji_52, 57926 },
			{ 128303, R.drawable.emoji_53, -1 },
			{ 128102, R.drawable.emoji_54, 57345 },
			{ 128103, R.drawable.emoji_55, 57346 },
			{ 128104, R.drawable.emoji_56, 57348 },
			{ 128105, R.drawable.emoji_57, 57349 },
			{ 128129, R.drawable.emoji_58, 57939 },
			{ 128166, R.drawable.emoji_59, 58161 },
			{ 128168, R.drawable.emoji_60, 58160 },
			{ 127936, R.drawable.emoji_61, 58410 },
			{ 9917, R.drawable.emoji_62, 57368 },
			{ 9918, R.drawable.emoji_63, 57366 },
			{ 127934, R.drawable.emoji_64, 57365 },
			{ 127935, R.drawable.emoji_65, 57363 },
			{ 127940, R.drawable.emoji_66, 57367 },
			{ 127925, R.drawable.emoji_67, 57406 },
			{ 127822, R.drawable.emoji_68, 58181 },
			{ 127818, R.drawable.emoji_69, 58182 },
			{ 127827, R.drawable.emoji_70, 58183 },
			{ 127817, R.drawable.emoji_71, 58184 },
			{ 127813, R.drawable.emoji_72, 58185 },
			{ 127838, R.drawable.emoji_73, 58169 },
			{ 127861, R.drawable.emoji_74, 58168 },
			{ 127843, R.drawable.emoji_75, 58180 },
			{ 127836, R.drawable.emoji_76, 58176 },
			{ 127835, R.drawable.emoji_77, 58177 },
			{ 127833, R.drawable.emoji_78, 58178 },
			{ 128031, R.drawable.emoji_79, -1 },
			{ 127842, R.drawable.emoji_80, 58179 },
			{ 127916, R.drawable.emoji_81, 58148 },
			{ 128247, R.drawable.emoji_82, 57352 },
			{ 128092, R.drawable.emoji_83, 58147 },
			{ 128136, R.drawable.emoji_84, 58144 },
			{ 128085, R.drawable.emoji_85, 57350 },
			{ 128084, R.drawable.emoji_86, 58114 },
			{ 128094, R.drawable.emoji_87, 57351 },
			{ 128082, R.drawable.emoji_88, 58136 },
			{ 127872, R.drawable.emoji_89, 58132 },
			{ 128087, R.drawable.emoji_90, 58137 },
			{ 128089, R.drawable.emoji_91, 58146 },
			{ 128088, R.drawable.emoji_92, 58145 },
			{ 127796, R.drawable.emoji_93, 58119 },
			{ 127797, R.drawable.emoji_94, 58120 },
			{ 127803, R.drawable.emoji_95, 58117 },
			{ 128144, R.drawable.emoji_96, 58118 },
			{ 127800, R.drawable.emoji_97, 57392 },
			{ 127802, R.drawable.emoji_98, 58115 },
			{ 127799, R.drawable.emoji_99, 58116 },
			{ 127880, R.drawable.emoji_100, 58128 },
			{ 9994, R.drawable.emoji_101, 57360 },
			{ 9995, R.drawable.emoji_102, -1 },
			{ 9996, R.drawable.emoji_103, 57361 },
			{ 128076, R.drawable.emoji_104, 58400 },
			{ 128170, R.drawable.emoji_105, 57676 },
			{ 128591, R.drawable.emoji_106, 58397 },
			{ 128169, R.drawable.emoji_107, 57434 },
			{ 128163, R.drawable.emoji_108, 58129 },
			{ 128064, R.drawable.emoji_109, 58393 },
			{ 127881, R.drawable.emoji_110, 58130 },
			{ 128227, R.drawable.emoji_111, 58135 },
			{ 128221, R.drawable.emoji_112, -1 },
			{ 9742, R.drawable.emoji_113, -1 },
			{ 128276, R.drawable.emoji_114, 58149 },
			{ 9986, R.drawable.emoji_115, 58131 },
			{ 11093, R.drawable.emoji_116, 58162 },
			{ 10060, R.drawable.emoji_117, -1 },
			{ 10071, R.drawable.emoji_118, 57377 },
			{ 10067, R.drawable.emoji_119, 57376 },
			{ 12953, R.drawable.emoji_120, 58133 }
		};
		// Each row adds one panel item and one code point mapping; rows whose carrier code is -1
		// add no carrier mapping.
		for (int[] entry : table) {
			final int codePoint = entry[0];
			final int resId = entry[1];
			final int carrierCode = entry[2];
			// Single-char code points use the char constructor; larger ones go through the int
			// constructor, which builds a surrogate pair.
			if (Character.charCount(codePoint) == 1) {
				emojis.add(new EmojiItem((char) codePoint, resId));
			} else {
				emojis.add(new EmojiItem(codePoint, resId));
			}
			codePointMap.put(codePoint, resId);
			if (carrierCode != -1) {
				carrierCodeMap.put(carrierCode, resId);
			}
		}
	}

	/**
	 * True when the top four bits of the 16-bit char are 0xE, that is, ch is from 0xE000 to
	 * 0xEFFF; for example, 0xE04A >> 12 is 0xE.
	 */
	private static boolean isPrivateUse(char ch) {
		return (ch >> 12 == 0xe);
	}

	/**
	 * Old EmojiSpans are removed first so that repeated calls don't stack spans on the same range.
	 */
	public static void setEmojiSpans(Context context, Spannable spannable,
			int size, float offset) {
		final int length = spannable.length();
		final EmojiSpan[] emojiSpans = spannable.getSpans(0, length,
				EmojiSpan.class);
		for (int i = 0; i < emojiSpans.length; i++) {
			spannable.removeSpan(emojiSpans[i]);
		}

		// i advances by step on each pass. step is 1 for a carrier char, otherwise the char count
		// of the code point at i, which is 2 for a surrogate pair, so a pair is never split.
		for (int i = 0; i < length;) {
			final char ch = spannable.charAt(i);
			int resId = 0;
			int step = 0;
			// A private-use char is tried as a carrier code first. On a miss, resId stays 0 and
			// the char falls through to the code point lookup.
			if (isPrivateUse(ch)) {
				resId = carrierCodeMap.get(ch);
				if (resId != 0) {
					step = 1;
				}
			}
			if (resId == 0) {
				final int cp = Character.codePointAt(spannable, i);
				step = Character.charCount(cp);
				// Code points up to 255 are skipped without a map lookup.
				if (cp <= 255) {
					i += step;
					continue;
				}
				resId = codePointMap.get(cp);
			}
			// The span covers exactly the step chars. EXCLUSIVE_EXCLUSIVE keeps text inserted at
			// either edge outside the span.
			if (resId > 0) {
				spannable.setSpan(new EmojiSpan(context, resId, size,
						offset), i, i + step, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			i += step;
		}
	}

	/**
	 * Returns the char index where text should be cut so its estimated width fits in space. The
	 * result is length when everything fits and 0 when the first character alone is too wide.
	 * Existing EmojiSpans are also removed from text.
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
			// Same lookup order as setEmojiSpans, but unmapped code points and those up to 255
			// still count, at width each.
			if (resId == 0) {
				final int cp = Character.codePointAt(text, i);
				step = Character.charCount(cp);
				if (cp > 255) {
					resId = codePointMap.get(cp);
				}
			}
			paintWidth += resId > 0 ? emojiSize : width;
			// For example, with width 10, emojiSize 20 and text "ab" followed by one
			// surrogate-pair emoji, the totals are 10, 20 and 40. Space 45 returns 4; with space
			// 35 the emoji overflows and 2 is returned, so it is not split.
			if (paintWidth > space) {
				index = i;
				break;
			}
			index = i + step;
			i += step;
		}
		return index;
	}

}
