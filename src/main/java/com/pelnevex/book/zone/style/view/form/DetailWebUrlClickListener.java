/*
 * Forwards a URL clicked inside the detail web text to the view's style click listener as a
 * DETAIL_WEB style, and does nothing when no listener is set.
 */
package com.pelnevex.book.zone.style.view.form;

import android.view.View;

import com.pelnevex.book.zone.personal.SimpleUrlSpan.OnUrlClickListener;
import com.pelnevex.netprotocol.NdDataConst.FormStyle;

final class DetailWebUrlClickListener implements OnUrlClickListener {
    final StyleDetailWebFormView view;

    DetailWebUrlClickListener(StyleDetailWebFormView view) {
        this.view = view;
	}

	@Override
	public void onClick(String url, View v) {
		// The detail form view itself is passed as the source view, not the clicked view.
		if (view.onStyleClickListener != null) {
			view.onStyleClickListener.onStyleClicked(
					FormStyle.DETAIL_WEB, url,
					view,
					view.stateBundle);
		}
	}
}
