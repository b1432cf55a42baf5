package com.pelnevex.book.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * A Gallery that asks a load check before each touch: while the check reports touches not allowed
 * (false), touches are taken and dropped so the strip neither scrolls nor selects.
 */
@SuppressWarnings("deprecation")
public class GalleryEx extends Gallery {

	private TouchEnabledCheck loadCheck;

	public GalleryEx(Context context) {
		super(context);
	}

	public GalleryEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnCheckLoadListener(TouchEnabledCheck check) {
		this.loadCheck = check;
	}

	private boolean isLoading() {
		return loadCheck != null && !loadCheck.allowsTouch();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return isLoading() || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isLoading())
			return true;
		return super.onTouchEvent(event);
	}
}
