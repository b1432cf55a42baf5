/*
 * On click, records the comment id as the form view's cache key and registers a
 * CommentResultCallback under that id. A later result for the same comment can then update this
 * item's counts.
 */
package com.pelnevex.book.zone.style.view.form;

import android.view.View;

import com.pelnevex.book.common.CallbackStack;
import com.pelnevex.netprotocol.FormEntity;

final class CommentFetchClickListener implements android.view.View.OnClickListener {

	final StyleCommentFormView view;

	private final FormEntity.StyleForm9 form;
	
	private final View itemView;
	
	CommentFetchClickListener(
			StyleCommentFormView formView,
			FormEntity.StyleForm9 form9,
			View view) {
		this.view = formView;
		form = form9;
		itemView = view;
	}
	
	@Override
	public void onClick(View v) {
		// The cache key is set before the callback is registered, and both use form.commentId.
		view.cacheKey = form.commentId;
		
		// register the comment handler
		CallbackStack.getInstance()
		.register(form.commentId, new CommentResultCallback(this, form, itemView));
	}
}
