/*
 * ActivityFilter that accepts only ShowInfoBrowserActivity instances and rejects null. The accept
 * parameter shadows the stored CheckPhoneNumberActivity, so the match depends on the candidate
 * alone.
 */
package com.pelnevex.book.zone.account;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.common.ActivityFilter;
import com.pelnevex.book.zone.ShowInfoBrowserActivity;

final class ShowInfoBrowserActivityFilter implements ActivityFilter {

    final CheckPhoneNumberActivity activity;

    ShowInfoBrowserActivityFilter(final CheckPhoneNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean accept(BaseActivity activity) {
        return (activity != null && activity instanceof ShowInfoBrowserActivity);
    }
}
