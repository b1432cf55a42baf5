/*
 * Runs once after the next layout pass of a row. It gives the text view a weight of 1 when the
 * text and the side view together fill the row, and 0 otherwise. LayoutHandler registers it, and
 * it removes itself on its first callback, so each registration acts on one layout.
 */
package com.pelnevex.book.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

final class WeightLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ImageLoaderHelper owner;
    private final LinearLayout layout;
    private final TextView textView;
    private final View sideView;

    WeightLayoutListener(ImageLoaderHelper imageLoaderHelper, LinearLayout linearLayout, TextView tvPricing,
            View vMargin) {
        this.owner = imageLoaderHelper;
        this.layout = linearLayout;
        this.textView = tvPricing;
        this.sideView = vMargin;
    }

    @Override
    public final void onGlobalLayout() {
        if (this.layout != null) {
            // The listener is removed first so that the layout change caused by setLayoutParams
            // below does not call it again.
            this.layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

            // A gone side view takes no space, so in that case the weight is left unchanged.
            if (this.textView != null && this.sideView != null && this.sideView.getVisibility() != View.GONE) {
                int lineWidth = this.layout.getMeasuredWidth();
                // The side space is the side view's measured width plus its left and right
                // margins, when it has LinearLayout parameters.
                int margin = this.sideView.getMeasuredWidth();
                ViewGroup.LayoutParams params = this.sideView.getLayoutParams();
                if (params != null && (params instanceof LinearLayout.LayoutParams)) {
                    LinearLayout.LayoutParams marginParams = (LinearLayout.LayoutParams) params;
                    margin += marginParams.leftMargin + marginParams.rightMargin;
                }

                // For example, with a row of 720, a side view of 100 plus 20 of margins, and text
                // of 600, the sum 720 >= 720 gives weight 1. Text of 590 gives 710 and weight 0.
                int width = this.textView.getMeasuredWidth();
                params = this.textView.getLayoutParams();
                if (params != null && (params instanceof LinearLayout.LayoutParams)) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) params;
                    // The text only takes weight when it does not fit beside the side view.
                    layoutParams.weight = (margin + width) >= lineWidth ? 1.0f : 0.0f;
                    this.textView.setLayoutParams(layoutParams);
                }
            }
        }
    }
}
