package com.pelnevex.book.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * A pull-to-refresh list: a RefreshLayout around its own ListView, refreshed by pulling the header
 * down. It counts as refreshing from {@link #startLoading()} to {@link #stopLoading()} and while a
 * pull's refresh runs, until {@link #finishRefresh()}.
 */
public class RefreshListLayout extends RefreshLayout {

	private final ListView listView;
	private final ArrayList<View> headers = new ArrayList<View>();
	private boolean loading;

	public RefreshListLayout(Context context) {
		this(context, null);
	}

	public RefreshListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		listView = new ListView(context);
		addView(listView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setMode(MODE_DOWN);
	}

	public void setDivider(Drawable divider) {
		listView.setDivider(divider);
	}

	public void setDividerHeight(int height) {
		listView.setDividerHeight(height);
	}

	public void setOnRefreshListListener(OnRefreshListListener listener) {
		setOnHeaderViewRefreshListener(listener);
	}

	public void setAdapter(ListAdapter adapter) {
		listView.setAdapter(adapter);
	}

	/** The adapter the list shows, without the header wrapper; null before setAdapter. */
	public ListAdapter getCurrentAdapter() {
		ListAdapter adapter = listView.getAdapter();
		if (adapter instanceof HeaderViewListAdapter)
			return ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		return adapter;
	}

	public boolean containsHeader(View header) {
		return headers.contains(header);
	}

	public void addHeader(View header) {
		listView.addHeaderView(header);
		headers.add(header);
	}

	public void removeHeader(View header) {
		if (listView.removeHeaderView(header))
			headers.remove(header);
	}

	public void startLoading() {
		loading = true;
	}

	public void stopLoading() {
		loading = false;
	}

	public boolean isRefreshing() {
		return loading || isHeaderViewRefresh();
	}

	/** Ends a pull's refresh: the header goes back. */
	public void finishRefresh() {
		doHeaderViewRefreshComplete();
	}
}
