/*
 * Routes taps on the more-detail screen by the object in the view's tag. A group member opens that
 * user's detail screen with id, name and picture extras. A resource entry either switches to its
 * chat room or opens its URL. Untagged views, and tags of any other type, are ignored.
 */
package com.pelnevex.book.chat;

import android.content.Intent;
import android.view.View;

import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.netprotocol.ChatGroupDetailData;
import com.pelnevex.netprotocol.ChatUserDetailData;

final class ChatMoreDetailClickListener implements android.view.View.OnClickListener {

	final ChatMoreDetailActivity activity;
	
	ChatMoreDetailClickListener(ChatMoreDetailActivity ac) {
		activity = ac;
	}

	@Override
	public final void onClick(View view) {
		if (view != null && view.getTag() != null) {
			if (view.getTag() instanceof ChatGroupDetailData.ChatMember) {
				ChatGroupDetailData.ChatMember data = (ChatGroupDetailData.ChatMember) view.getTag();
				Intent intent = new Intent(activity, ChatUserDetailActivity.class);
        		intent.putExtra("user_id", data.uId);
        		intent.putExtra("user_name", data.nickName);
        		intent.putExtra("user_pic", data.headLogo);
        		activity.startActivity(intent);
			} else if (view.getTag() instanceof ChatUserDetailData.ResEntry) {
				ChatUserDetailData.ResEntry data = (ChatUserDetailData.ResEntry) view.getTag();
				// Type 1 runs closeActivity, starts the room with resId passed as a String, then
				// finishes this screen. Type 2 opens data.url, and other types do nothing.
				if (data.type == 1) {
					activity.closeActivity();
					Intent intent = new Intent(activity, ChatRoomActivity.class);
					intent.putExtra("room_id", new StringBuilder(String.valueOf(data.resId)).toString());
					intent.putExtra("room_type", data.resType);
					intent.putExtra("room_name", data.resName);
					activity.startActivity(intent);
					activity.finish();
				} else if (data.type == 2) {
					ViewUtils.openUrl(activity, data.url);
				}
			}
		}
	}
	
}
