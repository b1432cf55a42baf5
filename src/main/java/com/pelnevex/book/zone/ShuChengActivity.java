package com.pelnevex.book.zone;

/**
 * The web book shop as a screen of its own, opened from the shop's tabs on the page that
 * ViewUtils.setWebPageIndex chose.
 */
public class ShuChengActivity extends BookShopActivity {
}
