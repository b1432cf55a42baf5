package com.pelnevex.book.zone.style.view.form;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.common.ActivityFilter;
import com.pelnevex.book.zone.MyRecommendActivity;

final class MyRecommendActivityFilter implements ActivityFilter {
    final StyleHistoryReadFormView view;

    MyRecommendActivityFilter(StyleHistoryReadFormView this$0) {
        this.view = this$0;
	}

    @Override
    public boolean isMyRecommendActivity(BaseActivity activity) {
        return activity != null
                && (activity instanceof MyRecommendActivity);
    }
}
