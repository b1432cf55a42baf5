package com.pelnevex.book.zone.style.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class StyleListView extends ListView {

	public StyleListView(Context context) {
		this(context, null);
	}

	public StyleListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
