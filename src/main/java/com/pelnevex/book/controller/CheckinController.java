package com.pelnevex.book.controller;

import android.view.View;
import android.widget.FrameLayout;

/**
 * The loading, result and content states of the check-in page.
 */
public interface CheckinController {
    void setContentView(View content);

    void attach(FrameLayout parent, FrameLayout.LayoutParams params);

    void load();

    void hideLoading();

    /** Shows the content when there is some, else the error view. */
    void showResult(boolean hasContent);
}
