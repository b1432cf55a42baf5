/*
 * Shared click handler for the user-detail list, deciding by the clicked view's tag. A ResEntry of
 * type 1 calls exit on the activity, opens its chat room and finishes this screen, while types 2
 * and 3 open the entry's URL. An Entry from a more button opens moreUrl directly for type 3. Any
 * other type starts ChatMoreDetailActivity with its title, type and link. Untagged views and other
 * tag types do nothing.
 */
package com.pelnevex.book.chat;

import android.content.Intent;
import android.view.View;

import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.netprotocol.ChatUserDetailData;

final class ChatUserDetailAdapterClickListener implements android.view.View.OnClickListener {

	final ChatUserDetailAdapter adapter;
	
	ChatUserDetailAdapterClickListener(ChatUserDetailAdapter a) {
		adapter = a;
	}

	@Override
	public final void onClick(View view) {
		if (view != null && view.getTag() != null) {
			if (view.getTag() instanceof ChatUserDetailData.ResEntry) {
				ChatUserDetailData.ResEntry data = (ChatUserDetailData.ResEntry) view.getTag();
				if (data.type == 1) {
					adapter.activity.exit();
					Intent intent = new Intent(adapter.activity, ChatRoomActivity.class);
					// The numeric resId is passed as a String extra.
					intent.putExtra("room_id", new StringBuilder(String.valueOf(data.resId)).toString());
					intent.putExtra("room_type", data.resType);
					intent.putExtra("room_name", data.resName);
					adapter.activity.startActivity(intent);
					adapter.activity.finish();
				} else if (data.type == 2 || data.type == 3) {
					ViewUtils.openUrl(adapter.activity, data.url);
				}
			} else if (view.getTag() instanceof ChatUserDetailData.Entry) {
				ChatUserDetailData.Entry data = (ChatUserDetailData.Entry) view.getTag();
				if (data.type == 3) {
					ViewUtils.openUrl(adapter.activity, data.moreUrl);
				} else {
					Intent intent = new Intent(adapter.activity, ChatMoreDetailActivity.class);
					intent.putExtra("title", data.title);
					intent.putExtra("type", data.type);
					intent.putExtra("href", data.moreUrl);
					adapter.activity.startActivity(intent);
				}
			}
		}
	}
	
}
