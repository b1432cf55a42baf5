package com.pelnevex.book.common;

import com.pelnevex.book.BaseActivity;

/**
 * Picks activities of the ActivityStack.
 */
public interface ActivityFilter {
    boolean accept(BaseActivity activity);
}
