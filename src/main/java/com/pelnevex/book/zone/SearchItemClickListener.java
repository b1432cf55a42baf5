/*
 * Acts on clicks in the search list according to the SearchData in each row view's tag. Types 1
 * and 2 put the row's keyword in the search box and run a search. Type 3 calls prepareSearchData,
 * hides the history layout and resets the list to padded empty rows. Any other type does nothing.
 */
package com.pelnevex.book.zone;

import android.view.View;
import android.widget.AdapterView;

import com.pelnevex.book.zone.search.SearchData;
import com.pelnevex.book.zone.search.SearchHelper;

final class SearchItemClickListener implements AdapterView.OnItemClickListener {
    /** 内部ref */
    final SearchActivity activity;

    /**
     * 构造函数
     * @param activity 内部ref
     */
    SearchItemClickListener(SearchActivity activity) {
	this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	Object tagObject = view.getTag();
	// Rows whose tag is null or not a SearchData are ignored.
	if (tagObject != null && tagObject instanceof SearchData) {
	    SearchData tag = (SearchData) tagObject;
	    switch (tag.type) {
		case 1:
		case 2:
		    // 搜索
		    activity.setSearchText(tag.keyword);
		    activity.performSearchClick();
		break;
		case 3: {
		    //清除搜索历史
		    SearchHelper.prepareSearchData();
		    if (activity.historyLayout != null) {
			activity.historyLayout.setVisibility(View.GONE);
		    }
		    if (activity.searchAdapter != null) {
			activity.searchAdapter.setResults(SearchHelper.padSearchList(null, activity.rowsPerPage));
			activity.searchAdapter.notifyDataSetChanged();
		    }
		}
		break;
		default:
		break;
	    }
	}
    }

}
