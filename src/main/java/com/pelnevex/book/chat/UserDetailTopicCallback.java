/*
 * Applies topic count broadcasts to the user detail screen. One path updates the counts stored in
 * the loaded detail data. The other rewrites the count texts on topic rows already on screen. Both
 * read the same bundle keys, with -1 standing for an absent count, and match rows by topic id.
 */
package com.pelnevex.book.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.zone.style.topic.TopicBroadcastHelper;
import com.pelnevex.book.zone.style.topic.TopicUpdateListener;
import com.pelnevex.netprotocol.ChatUserDetailData;

final class UserDetailTopicCallback implements TopicUpdateListener {
	final ChatUserDetailActivity activity;
	
	UserDetailTopicCallback(ChatUserDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onTopicDataReceived(Bundle bundle) {
		 if (bundle == null) {
			 return;
		 }
		
		 // 解析包裹
		 String id = bundle.getString(TopicBroadcastHelper.idKey);
		 // Absent counts default to -1, which the positive checks below skip.
		 int bookNums = bundle.getInt(TopicBroadcastHelper.bookNumsKey, -1);
		 int collectionNums = bundle.getInt(TopicBroadcastHelper.collectionNumsKey, -1);
		 int topicNums = bundle.getInt(TopicBroadcastHelper.popularTalkNumsKey, -1);
		 if (TextUtils.isEmpty(id) || activity.userDetail == null || activity.userDetail.entryList == null 
				 || activity.userDetail.entryList.isEmpty() || activity.userDetail.entryList.size() <= 0) {
			 return;
		 }
		 
		 // 查找信息
		 ChatUserDetailData.Entry entry = activity.userDetail.entryList.get(0);
		 if (entry == null || entry.resList == null || entry.resList.isEmpty()) {
			 return;
 	     }

		 // 更新数据
		 int size = entry.resList.size();
		 for (int index = 0; index < size; index++) {
			 ChatUserDetailData.ResEntry resEntry = entry.resList.get(index);
			 if (resEntry != null && id.equals(resEntry.topicId)) {
				 // Only positive counts overwrite stored ones. For example, books 5, collections
				 // absent and talks 0 updates only the book count.
				 if (bookNums > 0) {
					 resEntry.bookNums = bookNums;
				 }
				 if (collectionNums > 0) {
					 resEntry.collectionNums = collectionNums;
				 }
				 if (topicNums > 0) {
					 resEntry.popularTalkNums = topicNums;
				 }
				 // The first matching resource ends the search.
				 break;
			 }
		 }
	}
	
	@Override
	public final void onTopicCountsReceived(Bundle bundle) {
		 if (bundle == null) {
			 return;
		 }
		 
		 // 解析包裹
		 String id = bundle.getString(TopicBroadcastHelper.idKey);
		 int bookNums = bundle.getInt(TopicBroadcastHelper.bookNumsKey, -1);
		 int collectionNums = bundle.getInt(TopicBroadcastHelper.collectionNumsKey, -1);
		 int topicNums = bundle.getInt(TopicBroadcastHelper.popularTalkNumsKey, -1);
		 // Unlike the data path, this one works on views alone and does not need the detail data.
		 if (TextUtils.isEmpty(id) || activity.entryListView == null) {
			 return;
		 }
		 
		 // 查找并转化信息
		 int entryCount = activity.entryListView.getChildCount();
		 ChatUserDetailData.ResEntry resEntry = null;
		 for (int index = 0; index < entryCount; index++) {
			 // 寻找头节点
			 View entryView = activity.entryListView.getChildAt(index);
			 // The header view and non-LinearLayout children are skipped as entry rows.
			 if (entryView == null || entryView == activity.headerView || !(entryView instanceof LinearLayout)) {
				 continue;
			 }
			 LinearLayout list = (LinearLayout)entryView.findViewById(R.id.chat_friend_meta_list);
			 // Only an entry whose meta list tag parses to the integer 3 is searched; the tag must
			 // be numeric for parseInt.
			 if (list == null || list.getTag() == null || Integer.parseInt(list.getTag().toString()) != 3) {
				 continue;
			 }
			 
			 // 查找资源
			 int resCount = list.getChildCount();
			 for (int resIndex = 0; resIndex < resCount; resIndex++) {
				 View resItem = list.getChildAt(resIndex);
				 if (resItem == null) {
					 continue;
				 }
				 // Each child's tag is cast to ResEntry to compare topic ids.
				 resEntry = (ChatUserDetailData.ResEntry)resItem.getTag();
				 // Counts go into the texts as received, with no positive check, so an absent
				 // count is formatted as -1.
				 if (id.equals(resEntry.topicId)) {
					 ((TextView)resItem.findViewById(R.id.chat_friend_topic_book_nums)).setText(
							activity.getString(R.string.topic_book_summary, bookNums));
					 ((TextView)resItem.findViewById(R.id.chat_friend_topic_collection_nums)).setText(
							activity.getString(R.string.topic_collection_summary, collectionNums));
					 ((TextView)resItem.findViewById(R.id.chat_friend_topic_talk_nums)).setText(
							activity.getString(R.string.topic_popular_talk_summary, topicNums));
					 resItem.invalidate();
					 return;
				 }
			 }
			 // The search ends after the first qualifying meta list, whether or not a matching row
			 // was found.
			 return;
		 }
	}
}
