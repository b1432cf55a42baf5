/*
 * Handles a tap on a row's clear icon. The icon's tag holds the row's SearchData, whose keyword is
 * deleted from the search history database and whose entry is removed from the adapter's list
 * before the adapter redraws. When the list becomes empty and the host is a SearchActivity, the
 * history panel is hidden.
 */
package com.pelnevex.book.zone.search;

import android.text.TextUtils;
import android.view.View;

import com.pelnevex.book.zone.SearchActivity;
import com.pelnevex.booklib.log.Logger;

final class SearchHistoryClickListener implements View.OnClickListener {

    // Field
    ////////////////////////////////////////////////////////////////////////
    final SearchAdapter adapter;

    // Constructor
    ///////////////////////////////////////////////////////////////////////
    SearchHistoryClickListener(SearchAdapter searchadapter) {
        adapter = searchadapter;
    }

    // Method
    /////////////////////////////////////////////////////////////////////////
    @Override
    public final void onClick(View v) {
        // An untagged view is ignored, and nothing is refreshed.
        if (v.getTag() != null) {
            SearchData data = (SearchData)v.getTag();

            if (!TextUtils.isEmpty(data.keyword)) {
                final String keyword = data.keyword;
                SearchHistoryDao helper = null;
                try {
                    helper = new SearchHistoryDao();
                    helper.open();
                    helper.delete(keyword);
                } catch (Exception e) {
                    Logger.error(e);
                } finally {
                    if (helper != null)
                        helper.close();
                }
                // The entry leaves the list even if the database delete failed, because that
                // exception is only logged.
                adapter.results.remove(data);
                if (adapter.results == null || adapter.results.size() == 0) {
                    if (adapter.activity instanceof SearchActivity) {
                        ((SearchActivity)adapter.activity).hideHistory();
                    }
                }
            }
            // Reassigning the same list and notifying makes the list view rebind every visible row
            // with the shortened data.
            adapter.setResults(adapter.results);
            adapter.notifyDataSetChanged();
        }
    }
}
