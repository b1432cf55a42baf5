/*
 * Dismisses the ColorSchemePopup it was built with when the bound view is clicked.
 */
package com.pelnevex.book.setting.fontsize;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final ColorSchemePopup popup;

	CloseClickListener(ColorSchemePopup color_scheme_pop) {
		popup = color_scheme_pop;
	}

	@Override
	public final void onClick(View view) {
		popup.dismiss();
	}
}
