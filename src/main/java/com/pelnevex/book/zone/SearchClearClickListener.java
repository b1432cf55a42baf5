/*
 * On click, calls SearchHelper.prepareSearchData and hides the history layout. If an adapter
 * exists, it also sets the list that padSearchList builds from null for rowsPerPage rows and
 * refreshes it.
 */
package com.pelnevex.book.zone;

import android.view.View;

import com.pelnevex.book.zone.search.SearchHelper;

/** 清除搜索历史 */
final class SearchClearClickListener implements View.OnClickListener {
    /** 内部ref */
    final SearchActivity activity;

    /**
     * 构造函数
     * @param focusHandler 内部ref
     */
    SearchClearClickListener(SearchActivity focusHandler) {
	activity = focusHandler;
    }

    @Override
    public void onClick(View v) {
	// 清除历史记录
	SearchHelper.prepareSearchData();
	activity.historyLayout.setVisibility(View.GONE);
	if (activity.searchAdapter != null) {
	    activity.searchAdapter.setResults(SearchHelper.padSearchList(null, activity.rowsPerPage));
	    activity.searchAdapter.notifyDataSetChanged();
	}
    }
}
