package com.pelnevex.book.view.list;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/** A plain list: no dividers or selector colour, fast scrolling. */
public final class DefaultListViewHelper implements ListViewHelper {
    private ListView listView;
    private final List<View> detached = new ArrayList<View>();

    @Override
    public ListView createListView(Activity activity) {
        listView = new ListView(activity);
        return listView;
    }

    @Override
    public void initStyle() {
        listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        listView.setDividerHeight(0);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setFadingEdgeLength(0);
    }

    @Override
    public void initBehavior() {
        listView.setFastScrollEnabled(true);
        listView.setScrollBarStyle(AbsListView.SCROLLBARS_OUTSIDE_OVERLAY);
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    @Override
    public void addHeaderView(View view) {
        listView.addHeaderView(view);
    }

    @Override
    public void removeHeaderView(View view) {
        listView.removeHeaderView(view);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    @Override
    public void setVisibility(int visibility) {
        listView.setVisibility(visibility);
    }

    @Override
    public void detachView(View view) {
        if (view != null && listView.removeHeaderView(view)) {
            detached.add(view);
        }
    }

    @Override
    public void notifyChanged() {
        for (View view : detached) {
            listView.addHeaderView(view);
        }
        detached.clear();
        ListAdapter adapter = listView.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (adapter instanceof BaseAdapter) {
            ((BaseAdapter) adapter).notifyDataSetChanged();
        }
    }
}
