package com.pelnevex.book.zone.style.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class StyleAvatarView extends FrameLayout {

	public StyleAvatarView(Context context) {
		this(context, null);
	}

	public StyleAvatarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
