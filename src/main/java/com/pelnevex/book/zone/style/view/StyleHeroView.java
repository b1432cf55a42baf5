package com.pelnevex.book.zone.style.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class StyleHeroView extends LinearLayout {

	public StyleHeroView(Context context) {
		this(context, null);
	}

	public StyleHeroView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
