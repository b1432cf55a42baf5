/*
 * accept returns true only for a non-null ShareActivity; any other activity, including null, is
 * rejected.
 */
package com.pelnevex.book.wxapi;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.common.ActivityFilter;
import com.pelnevex.book.share.ShareActivity;

final class ShareActivityFilter implements ActivityFilter {
    
    final WXEntryActivity owner;
    
    ShareActivityFilter(WXEntryActivity wxentryactivity) {
        super();
        owner = wxentryactivity;
    }

    @Override
    public final boolean accept(BaseActivity activity) {
        return activity != null && activity instanceof ShareActivity;
    }
}
