/*
 * Opens the community page through the shared community manager when the attached view is clicked,
 * with the room list activity as context.
 */
package com.pelnevex.book.chat;

import android.view.View;

import com.pelnevex.book.home.CommunityManager;

final class ShowMemberClickListener implements View.OnClickListener {
	final ChatRoomListActivity activity;
	
	ShowMemberClickListener(ChatRoomListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		// 打开社群页
		CommunityManager.getInstance().openCommunity(activity);
	}
}
