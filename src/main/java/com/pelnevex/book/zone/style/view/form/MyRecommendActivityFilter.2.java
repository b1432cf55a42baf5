package com.pelnevex.book.zone.style.view.form;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.common.ActivityFilter;
import com.pelnevex.book.zone.MyRecommendActivity;

final class MyRecommendActivityFilter implements ActivityFilter {

    final StyleWinMixFormView formView;

    MyRecommendActivityFilter(StyleWinMixFormView view) {
        formView = view;
    }

    @Override
    public final boolean accept(BaseActivity candidate) {
        // Accepts only MyRecommendActivity instances. Null fails the instanceof check and is
        // rejected.
        if (null != candidate && candidate instanceof MyRecommendActivity) {
            return true;
        }
        return false;
    }
}
