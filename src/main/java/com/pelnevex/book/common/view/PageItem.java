package com.pelnevex.book.common.view;

import android.os.Parcelable;

/**
 * A page of a SuperPagerAdapter: it keeps its state when destroyed and learns when it is shown.
 */
public interface PageItem {
    int getPosition();

    Parcelable saveState();

    void onSelected();
}
