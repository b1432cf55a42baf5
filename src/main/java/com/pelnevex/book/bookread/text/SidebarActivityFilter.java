/*
 * Activity filter that accepts an activity only when it is a SidebarActivity instance; a null
 * activity is rejected.
 */
package com.pelnevex.book.bookread.text;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.common.ActivityFilter;

final class SidebarActivityFilter implements ActivityFilter {
    final TextViewerActivity owner;

    SidebarActivityFilter(TextViewerActivity owner) {
        this.owner = owner;
    }

    @Override
    public final boolean accept(BaseActivity activity) {
        return activity != null && (activity instanceof SidebarActivity);
    }
}
