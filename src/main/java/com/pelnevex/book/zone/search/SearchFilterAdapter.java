/*
 * Supplies one SearchFilterLayout per filter entry to a list view, with the list itself provided
 * through setFilters. getView reuses a recycled view only when it is already a SearchFilterLayout
 * and hands it the filter at that position. The current skin is applied on every bind, so reused
 * views follow skin changes.
 */
package com.pelnevex.book.zone.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelnevex.book.util.skin.SkinManager;
import com.pelnevex.book.zone.search.view.SearchFilterLayout;
import com.pelnevex.netprotocol.NdSearchFilterData;

import java.util.ArrayList;

/**
 * 搜索筛选条件列表的适配器
 */
public final class SearchFilterAdapter extends BaseAdapter {

    // Field
    ////////////////////////////////////////////////////////////////////////
    private ArrayList<NdSearchFilterData.SearchFilter> filters;
    private Context context;

    // Constructor
    ///////////////////////////////////////////////////////////////////////
    public SearchFilterAdapter(Context context) {
        this.context = context;
    }

    // Method
    /////////////////////////////////////////////////////////////////////////
    public void setFilters(ArrayList<NdSearchFilterData.SearchFilter> filters) {
        // The list is stored by reference, and setting it does not notify observers; the list view
        // refreshes only after notifyDataSetChanged is called.
        this.filters = filters;
    }

    @Override
    public final int getCount() {
        // A null filter list yields zero rows, so getView is not called before filters are set.
        int iCount = 0;
        if (filters != null) {
            iCount = filters.size();
        }
        return iCount;
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        SearchFilterLayout layout;
        // The instanceof check also rejects any other view type the list might offer for
        // recycling.
        if (convertView == null || !(convertView instanceof SearchFilterLayout)) {
            layout = new SearchFilterLayout(context);
        } else {
            layout = (SearchFilterLayout)convertView;
        }
        layout.setSearchFilter(filters.get(position));
        
        // 应用皮肤
        SkinManager.getInstance().apply(layout);

        return layout;
    }
}
