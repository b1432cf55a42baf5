/*
 * Reacts to a negative offset from the style layout by resetting the stored scroll offset and
 * shifting the cover and header views; zero or positive offsets are ignored.
 */
package com.pelnevex.book.zone.style;

import com.pelnevex.book.common.view.BlurCoverListener;

final class OffsetChangeListener implements BlurCoverListener {

    final CoverBlurHelper helper;

    OffsetChangeListener(CoverBlurHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onOffsetChanged(int offsetY, boolean animatable) {
        if (helper.coverView != null && helper.headerView != null && offsetY < 0) {
            helper.scrollOffset = 0;
            if (animatable) {
                helper.coverView.setTranslationY(0f);
                helper.headerView.setTranslationY(0f);
            } else {
                // Negating moves the views down; for example offsetY -40 gives translationY 40.
                helper.coverView.setTranslationY(-offsetY);
                helper.headerView.setTranslationY(-offsetY);
            }
        }
    }
}
