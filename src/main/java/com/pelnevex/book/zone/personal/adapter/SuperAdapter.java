/*
 * Holds the scroll state and the DrawableLoader that the adapter subclasses read when they decide
 * how to show images.
 */
package com.pelnevex.book.zone.personal.adapter;

import android.widget.BaseAdapter;

import com.pelnevex.book.common.image.DrawableLoader;

public abstract class SuperAdapter extends BaseAdapter {

	/**
	 * The subclasses compare this with SCROLL_STATE_FLING before they ask the loader for images.
	 */
	protected int scrollState;
	/**
	 * Subclasses that use it check it for null first and leave images unchanged when it is null.
	 */
	protected DrawableLoader mDrawablePullover;

	public SuperAdapter() {
	}

	public void setScrollState(int scrollState) {
		this.scrollState = scrollState;
	}

	public void setDrawablePullover(DrawableLoader mDrawablePullover) {
		this.mDrawablePullover = mDrawablePullover;
	}

}
