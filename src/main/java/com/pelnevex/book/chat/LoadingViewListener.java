/*
 * Switches the chat room list title between a connecting text while loading and the messages text
 * once loading completes, alongside showing or hiding the progress bar.
 */
package com.pelnevex.book.chat;

import android.widget.ProgressBar;

import com.pelnevex.book.ChatLoadListenerBase;
import com.pelnevex.book.R;

final class LoadingViewListener implements ChatLoadListenerBase {
	final ChatRoomListActivity activity;
	
	LoadingViewListener(ChatRoomListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onLoad() {
		if (activity.progressBar != null) {
			activity.progressBar.setVisibility(ProgressBar.VISIBLE);
			// The title only changes when the progress bar exists, so without a bar the title is
			// left as it was.
			if (activity.titleView != null) {
				activity.titleView.setText(R.string.conn_connecting);
			}
		}
	}
	
	@Override
	public final void onLoadComplete() {
		if (activity.progressBar != null) {
			activity.progressBar.setVisibility(ProgressBar.GONE);
			if (activity.titleView != null) {
				activity.titleView.setText(R.string.menu_section_msg);
			}
		}
	}
}
