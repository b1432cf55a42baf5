/*
 * Gives every scrolling item the screen width minus the space the icon takes, once the icon view
 * has been laid out.
 */
package com.pelnevex.book.zone.style.view.form;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

final class ScrollingLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final StyleLinearScrollingFormView view;

    ScrollingLayoutListener(StyleLinearScrollingFormView view) {
       this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        // Runs once the icon view has a width, then resizes the items to leave room for it
        if (view.reserved == 0) {
            // The padding counts on both sides: with iconPadding 10 and an icon 60 wide, 80 is
            // reserved.
            view.reserved = view.iconPadding + view.iconView.getWidth() + view.iconPadding;
            if (view.reserved != 0) {
                // The listener is removed once a nonzero value exists, so later layouts keep the
                // first result.
                view.iconView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (view.contentLayout != null) {
                    int childCount = view.contentLayout.getChildCount();
                    if (childCount > 0) {
                        View child = null;
                        for (int i = 0; i < childCount; i++) {
                            child = view.contentLayout.getChildAt(i);
                            if (child != null) {
                                ViewGroup.LayoutParams lp = child.getLayoutParams();
                                if (lp != null && lp instanceof LinearLayout.LayoutParams) {
                                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lp;
                                    // Only LinearLayout params are changed. With screen width 1080
                                    // and 80 reserved, each item becomes 1000 wide with an 80
                                    // right margin.
                                    params.width = view.screenWidth
                                            - view.reserved;
                                    params.rightMargin = view.reserved;
                                }
                            }
                        }
                        view.contentLayout.requestLayout();
                    }
                }
            }
        }
    }
}
