package com.pelnevex.book.zone.style.view.form;

import com.pelnevex.book.common.view.PagerChangeListener;
import com.pelnevex.book.zone.style.view.StyleView;

final class TopImgPageListener implements PagerChangeListener {
    final StyleTopImgFormView view;

    TopImgPageListener(StyleTopImgFormView this$0) {
		this.view = this$0;
	}

	@Override
	public void onPageSelected(int position) {
		StyleView sv = view.getStyleView();
		if (sv != null) {
			// Stores the selected page under "item_page" in the style view's state. Skipped when
			// no style view is attached.
			sv.putStateInt("item_page", position);
		}
	}
}
