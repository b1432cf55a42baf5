/*
 * Result callback registered per comment. It checks that an incoming bundle belongs to its comment
 * and, for items without child entries, pushes the up count and reward coin count into the item
 * view.
 */
package com.pelnevex.book.zone.style.view.form;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.pelnevex.book.common.ResultCallback;
import com.pelnevex.netprotocol.FormEntity;

final class CommentResultCallback implements ResultCallback {
	
	final CommentFetchClickListener listener;

	private final FormEntity.StyleForm9 form;
	
	private final View view;
	
	CommentResultCallback(
			CommentFetchClickListener listener,
			FormEntity.StyleForm9 form,
			View itemView) {
		this.listener = listener;
		this.form = form;
		this.view = itemView;
	}

	@Override
	public Object run(Bundle extra) {
		// Every path returns false, whether the bundle is ignored or used.
		if (extra == null) {
			return false;
		}
		
		// An empty or mismatched command id leaves the view unchanged.
		String cmdID = extra.getString("command_id");
		if (TextUtils.isEmpty(cmdID)
				|| !cmdID.equals(form.commentId)) {
			return false;
		}
		
		// A missing key yields -1 for either count, and updateCounts receives the value as it is.
		int upCount = extra.getInt("up_count", -1);
		int coinCount = extra.getInt("reward_coin", -1);
		if (form.childList == null
				|| form.childList.isEmpty()) {
			StyleCommentFormView.updateCounts(
					form, 
					view, 
					upCount, 
					coinCount);
		}
		return false;
	}

}
