/*
 * Looks up the ViewPager or horizontal scroll view under a motion event inside a container.
 */
package com.pelnevex.book.zone.style.view;

import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import htds.android.support.v4.view.ViewPager;

interface TouchTargetLookup {
	public ViewPager findViewPager(ViewGroup container, MotionEvent event);

	public HorizontalScrollView findScrollView(ViewGroup container, MotionEvent event);
}
