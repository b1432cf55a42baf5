/*
 * Keeps the marquee scrolling without real focus. isFocused always reports true, and focus losses
 * of the view and the window are not passed to TextView, so the scroll is not stopped by them.
 */
package com.pelnevex.book.zone.style.view.form;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 这种控件是TextView，不获取焦点就没办法滚动文本，但是许多时候我们还是希望文本自动滚动，所以就重写了这个控件
 */
public class MarqueeTextView extends TextView {

	public MarqueeTextView(Context context) {
		super(context);
		initMarquee();
	}

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initMarquee();
	}

	public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initMarquee();
	}

	private void initMarquee() {
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// The marquee scrolls once more after its first pass and then stops.
		setMarqueeRepeatLimit(1);
		setFocusableInTouchMode(true);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		// Only gaining focus is forwarded; a loss is dropped so TextView keeps its marquee
		// running.
		if (focused)
			super.onFocusChanged(focused, direction, previouslyFocusedRect);
	}

	@Override
	public void onWindowFocusChanged(boolean focused) {
		if (focused)
			super.onWindowFocusChanged(focused);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
