/*
 * Sends a click on comment content to the form's style click listener as a COMMENT event, with the
 * stored comment, the clicked view and the form's state bundle.
 */
package com.pelnevex.book.zone.style.view.form;

import android.view.View;

import com.pelnevex.netprotocol.NdDataConst;

final class CommentContentClickListener implements android.view.View.OnClickListener {
	
	final StyleCommentFormView view;

	private final String comment;
	
	CommentContentClickListener(StyleCommentFormView view, String comment) {
		this.view = view;
		this.comment = comment;
	}
	
	@Override
	public void onClick(View v) {
		// The listener is read at click time, so one set after construction is still used; when it
		// is null the click has no effect.
		if (view.onStyleClickListener != null) {
			view.onStyleClickListener.onStyleClicked(
					NdDataConst.FormStyle.COMMENT, 
					comment, 
					v, 
					view.stateBundle);
		}
	}
}
