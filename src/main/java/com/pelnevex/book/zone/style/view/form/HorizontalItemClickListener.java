package com.pelnevex.book.zone.style.view.form;

import android.view.View;

import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.netprotocol.FormEntity;

/**
 * Opens the resource of an item of the community form's horizontal strip.
 */
final class HorizontalItemClickListener implements View.OnClickListener {

	final StyleCommunityFormView view;

	private final FormEntity.StyleForm21 form;

	HorizontalItemClickListener(StyleCommunityFormView view, FormEntity.StyleForm21 form21) {
		this.view = view;
		form = form21;
	}

	@Override
	public void onClick(View v) {
		if (ViewUtils.allowClick(v.hashCode(), 1000)) {
			ViewUtils.openResource(view.getContext(), "" + form.resID, form.title, 0, form.resType);
		}
	}
}
