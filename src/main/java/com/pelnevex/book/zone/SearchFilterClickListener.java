/*
 * Dispatches clicks on the search filter screen by view id. The header resets the filters, ok
 * confirms them and result_back finishes the activity. Any other id is ignored.
 */
package com.pelnevex.book.zone;

import android.view.View;

import com.pelnevex.book.R;

final class SearchFilterClickListener implements View.OnClickListener {
    final SearchFilterActivity activity;

    SearchFilterClickListener(SearchFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.empty_screen_header:
                activity.resetFilters();
                break;
            case R.id.ok:
                activity.confirmFilters();
                break;
            case R.id.result_back:
                activity.finish();
                break;
            default:
                return;
        }
    }
}
