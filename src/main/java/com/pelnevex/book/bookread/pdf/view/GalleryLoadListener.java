/*
 * Tells the gallery whether touch is allowed: only when the panel's context is the PDF reader
 * activity and its reader is not busy; any other context refuses touch.
 */
package com.pelnevex.book.bookread.pdf.view;

import com.pelnevex.book.common.view.TouchEnabledCheck;

final class GalleryLoadListener implements TouchEnabledCheck {
	final PageGalleryPanel panel;

	GalleryLoadListener(PageGalleryPanel panel) {
		this.panel = panel;
	}

	@Override
	public final boolean allowsTouch() {
		if (panel.context != null && panel.context instanceof PdfViewActivity) {
			return !((PdfViewActivity) panel.context).isReaderBusy();
		}
		return false;
	}
}
