package com.pelnevex.book.zone.style.view.form;

import android.view.View;

import com.pelnevex.book.util.ViewUtils;

final class LinearScrollingLeftClickListener implements View.OnClickListener {
    final StyleLinearScrollingFormView view;

    LinearScrollingLeftClickListener(StyleLinearScrollingFormView this$0) {
        this.view = this$0;
    }

    @Override
    public void onClick(View v) {
    	// Opens the href that LinearScrollingHandler last stored in firstLeftHref.
    	ViewUtils.openHref(view.getHostActivity(),
                view.firstLeftHref);
    }
}
