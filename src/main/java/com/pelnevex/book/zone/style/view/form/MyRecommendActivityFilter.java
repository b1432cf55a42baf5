/*
 * Limits an ActivityFilter to MyRecommendActivity instances. Each constructor stores the form view
 * it was given and sets the other field to null.
 */
package com.pelnevex.book.zone.style.view.form;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.common.ActivityFilter;
import com.pelnevex.book.zone.MyRecommendActivity;

final class MyRecommendActivityFilter implements ActivityFilter {
    final StyleHistoryReadFormView view;

    final StyleWinMixFormView formView;

    MyRecommendActivityFilter(StyleHistoryReadFormView view) {
        this.view = view;
        this.formView = null;
	}

    MyRecommendActivityFilter(StyleWinMixFormView view) {
        this.view = null;
        formView = view;
    }

    public boolean isMyRecommendActivity(BaseActivity activity) {
        return activity != null
                && (activity instanceof MyRecommendActivity);
    }

    @Override
    public final boolean accept(BaseActivity candidate) {
        // The instanceof test alone already rejects null.
        if (null != candidate && candidate instanceof MyRecommendActivity) {
            return true;
        }
        return false;
    }
}
