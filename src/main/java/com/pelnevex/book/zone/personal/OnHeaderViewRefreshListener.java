package com.pelnevex.book.zone.personal;

import android.view.View;

import com.pelnevex.book.common.view.RefreshListener;

/**
 * A pull on the header of a personal page's list: onHeaderViewRefresh is told of it.
 */
public abstract class OnHeaderViewRefreshListener implements RefreshListener {

	public abstract void onHeaderViewRefresh(View view);

	@Override
	public void onRefresh() {
		onHeaderViewRefresh(null);
	}

	@Override
	public void onScrollChanged(int scrollY) {
	}
}
