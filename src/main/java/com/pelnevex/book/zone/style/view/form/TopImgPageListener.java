/*
 * Stores the selected page position in the StyleView state under "item_page" whenever the top
 * image pager changes page. It does nothing if the view has no StyleView.
 */
package com.pelnevex.book.zone.style.view.form;

import com.pelnevex.book.common.view.PagerChangeListener;
import com.pelnevex.book.zone.style.view.StyleView;

final class TopImgPageListener implements PagerChangeListener {
    final StyleTopImgFormView view;

    TopImgPageListener(StyleTopImgFormView view) {
		this.view = view;
	}

	@Override
	public void onPageSelected(int position) {
		StyleView styleView = view.getStyleView();
		if (styleView != null) {
			styleView.putStateInt("item_page", position);
		}
	}
}
