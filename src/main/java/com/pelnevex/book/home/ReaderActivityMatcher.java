/*
 * Activity filter that accepts only non-null ReaderActivity instances; unlike the other matchers,
 * it holds no ShuCheng reference.
 */
package com.pelnevex.book.home;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.ReaderActivity;

final class ReaderActivityMatcher implements com.pelnevex.book.common.ActivityFilter {
    @Override
    public final boolean accept(BaseActivity a) {
        return a != null && (a instanceof ReaderActivity);
    }
}
