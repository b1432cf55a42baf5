package com.elvedor.android.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * The pay SDK's pull-to-refresh list (the offers list).
 */
public class i91PayPullToRefreshListView extends PullToRefreshListView {

	public i91PayPullToRefreshListView(Context context) {
		super(context);
	}

	public i91PayPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
