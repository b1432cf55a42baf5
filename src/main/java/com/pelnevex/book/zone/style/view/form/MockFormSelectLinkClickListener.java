package com.pelnevex.book.zone.style.view.form;

import android.view.View;

import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.netprotocol.FormEntity;

/**
 * The "select" item of a widget form's last row: opens its link once per second at most.
 */
final class MockFormSelectLinkClickListener implements View.OnClickListener {

	final StyleWidgetMockFormView view;

	private final FormEntity.StyleForm7 form;

	MockFormSelectLinkClickListener(StyleWidgetMockFormView view, FormEntity.StyleForm7 form) {
		this.view = view;
		this.form = form;
	}

	@Override
	public final void onClick(View v) {
		if (ViewUtils.allowClick(v.hashCode(), 1000)) {
			ViewUtils.openUrl(view.getHostActivity(), form.href);
		}
	}
}
