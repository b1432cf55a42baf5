/*
 * ActivityFilter that accepts only MetaDetailActivity instances and rejects null. The parameter
 * shadows the stored EditAccountActivity, so the match depends on the candidate alone.
 */
package com.pelnevex.book.zone.account;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.common.ActivityFilter;
import com.pelnevex.book.zone.personal.MetaDetailActivity;

final class MetaDetailActivityFilter implements ActivityFilter {

    final EditAccountActivity activity;

    MetaDetailActivityFilter(final EditAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean accept(BaseActivity activity) {
        return (activity != null && activity instanceof MetaDetailActivity);
    }
}
