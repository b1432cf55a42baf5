/*
 * When the tab is clicked, runs the entity's tab button action through NdActionDispatcher and
 * reports to the form view's action handler.
 */
package com.pelnevex.book.zone.style.view.form;

import android.app.Activity;
import android.view.View;

import com.pelnevex.book.zone.ndaction.NdActionDispatcher;
import com.pelnevex.netprotocol.FormEntity;

final class HastenTabClickListener implements android.view.View.OnClickListener {

	final StyleDetailHastenFormView view;

	private final FormEntity entity;
	
	HastenTabClickListener(StyleDetailHastenFormView view, FormEntity base) {
		this.view = view;
		entity = base;
	}
	
	@Override
	public void onClick(View v) {
		// Passes an empty string where the comment form passes its restype. The context must be an
		// Activity for the cast to succeed.
		NdActionDispatcher.readUserDo(
				(Activity) view.getContext(), 
				entity.tabButtonAction, 
				"", 
				null, 
				view.actionHandler);
	}
}
