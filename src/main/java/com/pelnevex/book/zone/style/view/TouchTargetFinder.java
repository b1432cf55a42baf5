/*
 * Finds which ViewPager or HorizontalScrollView a touch falls on inside a container. A
 * BookStoreLayout supplies its own pager wherever the touch is; for a StyleLayout the touch is
 * shifted into its list view's coordinates and hit-tested there. Other containers, a null
 * container or a null event give null.
 */
package com.pelnevex.book.zone.style.view;

import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.pelnevex.book.zone.BookStoreLayout;

import htds.android.support.v4.view.ViewPager;

class TouchTargetFinder extends StyleHitTester {

	@Override
	public final ViewPager findViewPager(ViewGroup container, MotionEvent event) {
		ViewPager viewPager = null;
		if (container == null) {} 
		else if (container instanceof BookStoreLayout && event != null) 
			viewPager = ((BookStoreLayout) container).getViewPager();
		else if (container instanceof StyleLayout && event != null) {
			StyleListView listView = ((StyleLayout) container).getListView();
			// Subtracting the list's left and top turns container coordinates into list
			// coordinates: a touch at x 120 over a list whose left is 20 is tested at x 100.
			viewPager = findHitViewPager(listView, event.getX()
					- listView.getLeft(), event.getY() - listView.getTop());
		}
		return viewPager;
	}

	@Override
	public final HorizontalScrollView findScrollView(ViewGroup container,
			MotionEvent event) {
		HorizontalScrollView horizontalScroll = null;
		// Only a StyleLayout is searched for a scroll view; a BookStoreLayout gives null here.
		if (container == null) {} 
		else if (container instanceof StyleLayout && event != null) {
			StyleListView listView = ((StyleLayout) container).getListView();
			horizontalScroll = findHitHorizontalScroll(listView, event.getX()
					- listView.getLeft(), event.getY() - listView.getTop());
		}
		return horizontalScroll;
	}
}
