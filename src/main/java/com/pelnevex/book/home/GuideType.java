/*
 * Guide tip kinds; each constant's name is also its GUIDE_POP preference key.
 */
package com.pelnevex.book.home;

public enum GuideType {

	user_center,
	shelf_community,
	book_shop_community,
	chat_recommend,
}
