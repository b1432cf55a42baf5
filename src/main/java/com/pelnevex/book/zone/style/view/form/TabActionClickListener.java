/*
 * When clicked, runs the entity's tab button action through NdActionDispatcher, passing the
 * comment form's restype and reporting to its action listener.
 */
package com.pelnevex.book.zone.style.view.form;

import android.app.Activity;
import android.view.View;

import com.pelnevex.book.zone.ndaction.NdActionDispatcher;
import com.pelnevex.netprotocol.FormEntity;

final class TabActionClickListener implements android.view.View.OnClickListener {

	final StyleCommentFormView view;

	private final FormEntity entity;
	
	TabActionClickListener(StyleCommentFormView view, FormEntity entity) {
		this.view = view;
		this.entity = entity;
	}
	
	@Override
	public void onClick(View v) {
		// The form view's context must be an Activity, or the cast throws ClassCastException.
		NdActionDispatcher.readUserDo(
				(Activity) view.getContext(), 
				entity.tabButtonAction, 
				view.restype, 
				null, 
				view.actionListener);
	}
}
