/*
 * Receives the result of a reader action started from the hasten form. Success asks the enclosing
 * StyleLayout to refresh its data, and failure does nothing.
 */
package com.pelnevex.book.zone.style.view.form;

import com.pelnevex.book.zone.ndaction.ReaduserdoNdCallback;
import com.pelnevex.book.zone.style.view.StyleLayout;
import com.pelnevex.netprotocol.NdActionData;

final class HastenActionCallback implements ReaduserdoNdCallback {
	
	@Override
	public void onReadUserDoSuccess(NdActionData data) {
		StyleLayout layout = view.getStyleLayout();
		// A view that is not inside a StyleLayout gets null here and skips the refresh.
		if (layout != null) {
			layout.refreshData(true, true);
		}
	}

	@Override
	public void onReadUserDoFail(NdActionData data) {
		;
	}

	final StyleDetailHastenFormView view;
	
	HastenActionCallback(StyleDetailHastenFormView form) {
		view = form;
	}
}
