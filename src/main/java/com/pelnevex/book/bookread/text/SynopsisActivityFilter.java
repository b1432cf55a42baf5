/*
 * Activity filter that accepts an activity only when it is a SynopsisActivity instance; a null
 * activity or any other activity type is rejected.
 */
package com.pelnevex.book.bookread.text;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.bookshelf.synopsis.SynopsisActivity;
import com.pelnevex.book.common.ActivityFilter;

final class SynopsisActivityFilter implements ActivityFilter {
    final TextViewerActivity owner;

    SynopsisActivityFilter(TextViewerActivity owner) {
        this.owner = owner;
    }

    @Override
    public final boolean accept(BaseActivity activity) {
        return activity != null && (activity instanceof SynopsisActivity);
    }
}
