package com.pelnevex.book.zone.style.view;

import android.content.Context;
import android.util.AttributeSet;

import htds.android.support.v4.view.ViewPager;

public class StyleViewPager extends ViewPager {

	public StyleViewPager(Context context) {
		this(context, null);
	}

	public StyleViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
