package com.pelnevex.book.zone.style.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import htds.android.support.v4.view.ViewPager;

/**
 * The pager of the store's tabs. Swiping between pages can be switched off (the tabs then change
 * only by the tab bar), and in compat mode 1 a drag on a pager or horizontal scroll view inside
 * the page is left to it.
 */
public class StyleViewPager extends ViewPager {

	private boolean leftRightScrollEnable = true;
	private int styleViewPagerCompat;
	private final TouchTargetLookup targetFinder = new TouchTargetFinder();

	public StyleViewPager(Context context) {
		this(context, null);
	}

	public StyleViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLeftRightscrollEnable(boolean enable) {
		leftRightScrollEnable = enable;
	}

	public void setStyleViewPagerCompat(int compat) {
		styleViewPagerCompat = compat;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!leftRightScrollEnable) {
			return false;
		}
		if (styleViewPagerCompat == 1 && hasInnerTarget(ev)) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}

	/** True when the touch is on a pager or horizontal scroll view inside the shown page. */
	private boolean hasInnerTarget(MotionEvent ev) {
		float x = ev.getX() + getScrollX();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof ViewGroup && x >= child.getLeft() && x < child.getRight()) {
				MotionEvent local = MotionEvent.obtain(ev);
				local.offsetLocation(getScrollX() - child.getLeft(), -child.getTop());
				boolean found = targetFinder.findViewPager((ViewGroup) child, local) != null
						|| targetFinder.findScrollView((ViewGroup) child, local) != null;
				local.recycle();
				return found;
			}
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!leftRightScrollEnable) {
			return false;
		}
		return super.onTouchEvent(ev);
	}
}
