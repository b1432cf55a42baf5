package com.pelnevex.book.common.view;

import android.view.View;

/**
 * A tap on a star of a QdRatingView sets the score to that star (its tag).
 */
final class StarClickListener implements View.OnClickListener {
    final QdRatingView view;

    StarClickListener(QdRatingView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof Float) {
            view.setStarScore(((Float) tag).floatValue());
        }
    }
}
