/*
 * Mutable bundle that carries an item, its view and its callback from CoverLoadTask through
 * CoverHandler to loadCover.
 */
package com.pelnevex.book.bookshelf.cover;

import android.view.View;

/**
 * 功能描述：封面加载消息
 */
final class CoverLoadMessage {

	/** 书籍信息项 */
	BookItem item;

	/** 控制此画图的 View */
	View view;

	/** 回调 */
	CoverCallback callback;

	/** 宿主 */
	final CoverManager manager;

	CoverLoadMessage(CoverManager manager) {
		this.manager = manager;
	}
}
