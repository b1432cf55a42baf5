/*
 * On click, opens the community form's resource via ViewUtils.openResource, with the resource id
 * converted to a string, its title, 0 and its resource type.
 */
package com.pelnevex.book.zone.style.view.form;

import android.view.View;

import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.netprotocol.FormEntity;

final class ResourceViewClickListener implements android.view.View.OnClickListener {
	
	final StyleCommunityFormView view;

	private final FormEntity.StyleForm21 form;
	
	ResourceViewClickListener(StyleCommunityFormView view, FormEntity.StyleForm21 form21) {
		this.view = view;
		form = form21;
	}
	
	@Override
	public void onClick(View v) {
		// The form view's context is read at click time.
		ViewUtils.openResource(view.getContext(),
				"" + form.resID,
				form.title, 
				0, 
				form.resType);
	}
}
