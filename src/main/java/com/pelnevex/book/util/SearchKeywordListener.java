/*
 * Opens the search screen from the activity with the received keyword stored in a Bundle under
 * "keyword"; a null or empty keyword is ignored.
 */
package com.pelnevex.book.util;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelnevex.book.zone.ndaction.StringResultCallback;
import com.pelnevex.book.zone.search.SearchHelper;

final class SearchKeywordListener implements StringResultCallback {
    SearchKeywordListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMessage(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            Bundle b = new Bundle();
            b.putString("keyword", keyword);
            SearchHelper.openSearchActivity(activity, b);
        }
    }

    private final Activity activity;

}
