/*
 * Click handler for AboutActivity that asks its private chat helper to request a login, debounced
 * per view and skipped while the activity has no helper.
 */
package com.pelnevex.book;

import android.view.View;

import com.pelnevex.book.util.ViewUtils;

final class PrivateChatClickListener implements View.OnClickListener {
	final AboutActivity activity;

	PrivateChatClickListener(AboutActivity act) {
		activity = act;
	}

	@Override
	public final void onClick(View view) {
		// ignore repeated clicks on the same view within 1000 ms
		if (ViewUtils.isClickAllowed(view.hashCode(), 1000) && activity.mPrivateChatHelper != null) {
			activity.mPrivateChatHelper.requestLogin();
		}
	}
}
