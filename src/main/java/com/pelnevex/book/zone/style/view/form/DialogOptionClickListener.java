/*
 * Handles a choice in the comment operation dialog. Option 0 opens the comment link through the
 * style click listener, option 1 runs the reply action through NdActionDispatcher, and any other
 * index only closes the dialog.
 */
package com.pelnevex.book.zone.style.view.form;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.pelnevex.book.zone.ndaction.NdActionDispatcher;
import com.pelnevex.netprotocol.NdDataConst;

final class DialogOptionClickListener implements android.content.DialogInterface.OnClickListener {
	
	final StyleCommentFormView view;

	private final String comment;
	
	private final View itemView;
	
	private final String replyHref;
	
	private final String href;
	
	DialogOptionClickListener(
			StyleCommentFormView formView,
			String comment, 
			View view, 
			String replyHref, 
			String href) {
		this.view = formView;
		this.comment = comment;
		itemView = view;
		this.replyHref = replyHref;
		this.href = href;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog is dismissed first, whichever option was picked.
		dialog.dismiss();
		
		switch (which) {
		case 0:
			if (!TextUtils.isEmpty(comment)) {
				// With a comment but no listener, option 0 does nothing beyond closing the dialog.
				if (view.onStyleClickListener != null) {
					view.onStyleClickListener.onStyleClicked(
							NdDataConst.FormStyle.COMMENT, 
							comment, 
							itemView, 
							view.stateBundle);
				}
				break;
			}
			// without a comment link, fall through to the reply action
		case 1:
			// The form view's context must be an Activity, or this cast throws ClassCastException.
			NdActionDispatcher.readUserDo(
					(Activity) view.getContext(), 
					replyHref, 
					href, 
					null, 
					view.actionListener);
			break;
		default:
			break;
		}
	}
}
