package com.pelnevex.book.zone.style.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelnevex.book.util.ViewUtils;

import java.util.ArrayList;

/**
 * The cloud of hot search words: the words added (addKeyword) are laid out in rows, each row
 * filled from the left as far as the width allows (layoutKeywords). One instance is shared.
 */
public class KeywordsFlow extends FrameLayout {

	/** When the words were last laid out (ms); a click right after it is ignored. */
	public static long flowCount;

	private static KeywordsFlow instance;

	private final ArrayList<View> keywords = new ArrayList<View>();

	public static synchronized KeywordsFlow getInstance(Context context) {
		if (instance == null) {
			instance = new KeywordsFlow(context);
		}
		return instance;
	}

	public static synchronized void clearInstance() {
		instance = null;
	}

	public KeywordsFlow(Context context) {
		super(context);
	}

	public void addKeyword(View keyword) {
		if (keyword != null) {
			keywords.add(keyword);
		}
	}

	public void clearKeywords() {
		keywords.clear();
		removeAllViews();
	}

	/** Puts the words in; onLayout places them. */
	public void layoutKeywords() {
		removeAllViews();
		for (View keyword : keywords) {
			if (keyword.getParent() instanceof ViewGroup) {
				((ViewGroup) keyword.getParent()).removeView(keyword);
			}
			addView(keyword, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int width = right - left;
		int gap = ViewUtils.dipToPx(8.0F);
		int x = 0;
		int y = gap;
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (x > 0 && x + w > width) {
				x = 0;
				y += rowHeight + gap;
				rowHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w + gap;
			rowHeight = Math.max(rowHeight, h);
		}
	}
}
