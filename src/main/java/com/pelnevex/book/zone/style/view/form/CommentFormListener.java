/*
 * Implements ViewCallback with no methods of its own and only holds the comment form view.
 */
package com.pelnevex.book.zone.style.view.form;

import com.pelnevex.book.common.view.ViewCallback;

final class CommentFormListener implements ViewCallback {

	final StyleCommentFormView view;

	CommentFormListener(StyleCommentFormView view) {
		this.view = view;
	}

}
