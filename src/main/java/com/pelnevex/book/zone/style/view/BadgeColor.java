/*
 * Maps badge colour codes to enum constants, and each constant to a colour resource and a mark
 * drawable.
 */
package com.pelnevex.book.zone.style.view;

import com.pelnevex.book.R;

public enum BadgeColor {
	NONE(-1),
	GRAY(0),
	ORANGE(1),
	BLUE(2),
	GREEN(3);

	BadgeColor(int code) {
		this.code = code;
	}

	public final int code;

	/**
	 * Unknown codes fall back to GRAY, so fromCode(7) returns GRAY; only -1 yields NONE.
	 */
	public static BadgeColor fromCode(int code) {
		BadgeColor badge = null;
		switch (code) {
		case -1:
			badge = NONE;
			break;
		case 0:
			badge = GRAY;
			break;
		case 1:
			badge = ORANGE;
			break;
		case 2:
			badge = BLUE;
			break;
		case 3:
			badge = GREEN;
			break;
		default:
			badge = GRAY;
			break;
		}
		return badge;
	}

	public static int getBadgeResId(BadgeColor badge) {
		// Gray is the starting value, so NONE, whose code -1 matches no case, also gets the gray
		// colour.
		int badgeResId = R.color.hero_hint_gray_color;
		switch (badge.code) {
		case 0:
			badgeResId = R.color.hero_hint_gray_color;
			break;
		case 1:
			badgeResId = R.color.hero_hint_orange_color;
			break;
		case 2:
			badgeResId = R.color.hero_hint_blue_color;
			break;
		case 3:
			badgeResId = R.color.hero_hint_green_color;
			break;
		}
		return badgeResId;
	}

	public static int getBadgeIconId(BadgeColor badge) {
		// Likewise NONE gets mark_gray, because only codes 0 to 3 have cases.
		int badgeIconId = R.drawable.mark_gray;
		switch (badge.code) {
		case 0:
			badgeIconId = R.drawable.mark_gray;
			break;
		case 1:
			badgeIconId = R.drawable.mark_orange;
			break;
		case 2:
			badgeIconId = R.drawable.mark_blue;
			break;
		case 3:
			badgeIconId = R.drawable.mark_green;
			break;
		}
		return badgeIconId;
	}
}
