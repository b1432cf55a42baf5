/*
 * Click handler that finishes the owning more-detail activity, whichever view was tapped.
 */
package com.pelnevex.book.chat;

import android.view.View;

final class ChatMoreDetailCloseClickListener implements android.view.View.OnClickListener {

	final ChatMoreDetailActivity activity;
	
	ChatMoreDetailCloseClickListener(ChatMoreDetailActivity ac) {
		activity = ac;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
	
}
