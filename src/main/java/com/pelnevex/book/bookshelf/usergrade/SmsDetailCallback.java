/*
 * Merges a loaded page of messages into the message detail list. For a successful reply to request
 * 1014, it first removes the local copy of a message just sent and deletes that message from
 * storage. It then reverses the reply, drops entries the list already holds unless hasMore is set,
 * and appends the rest. Whenever the list is not empty it hides the error view and redraws, and on
 * every reply it hides the waiting indicator and clears hasMore.
 */
package com.pelnevex.book.bookshelf.usergrade;

import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.common.image.PullRequest;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.netprotocol.NdMessageData;

import java.util.ArrayList;
import java.util.Collections;

final class SmsDetailCallback implements LoadListener {
	final SmsDetailActivity activity;
	private final NdMessageData.Entry entry;
	
	SmsDetailCallback(SmsDetailActivity activity, NdMessageData.Entry entry) {
		this.activity = activity;
		this.entry = entry;
	}

	@Override
	public final void onPulled(int type, Object result, PullRequest requester) {
		final NdMessageData responseData = (NdMessageData) result;
		if (type == 1014 && responseData != null) {
			if (responseData instanceof NdMessageData) {
				Logger.debug("$$  " + responseData);
				if (responseData.resultState == 10000) {
					if (responseData.entryList != null 
							&& !responseData.entryList.isEmpty()) {
						if (activity.messageEntries != null) {
							if (entry != null) {
								entry.autoId = "__msg_sended";
								// 清除缓存中已发送却为发送成功的请求
								if (activity.messageEntries != null
										&& !activity.messageEntries.isEmpty()) {
									// The search runs from the end, so the newest local copy that
									// matches is found first, and only that one is removed.
									for (int i = activity.messageEntries.size() - 1; i >= 0; i--) {
										NdMessageData.Entry localEntry = activity.messageEntries.get(i);
										if(entry.equalSendMessage(localEntry)) {
											activity.messageEntries.remove(i);
											break;
										}
									}
								}
								if (activity.messageHelper != null) {
									entry.flag = 1;
									activity.messageHelper.deleteMessage(entry);
								}
							}
							// 倒序排列
							Collections.reverse(responseData.entryList);
							// 过滤已存在的
							if (!activity.messageEntries.isEmpty() && !activity.hasMore) {
								ArrayList<NdMessageData.Entry> list = new ArrayList<NdMessageData.Entry>();
								for (NdMessageData.Entry dataEntry : responseData.entryList) {
									if (dataEntry != null
											&& activity.messageEntries.contains(dataEntry)) {
										list.add(dataEntry);
									}
								}
								responseData.entryList.removeAll(list);
							}
							activity.messageEntries.addAll(responseData.entryList);
							if (activity.messageEntries != null 
									&& !activity.messageEntries.isEmpty()) {
								activity.scrollToTop = false;
							}
						}
					}
				}
			}
		}
		if (activity.messageEntries != null 
				&& !activity.messageEntries.isEmpty()) {
			if(activity.refreshGroup != null 
					&& activity.refreshGroup.isErrorViewShow()) {
				activity.refreshGroup.hideErrorView();
			}
			activity.refreshMessages();
		}
		activity.hideWaiting();
		// hasMore is reset after every reply, so the next reply filters duplicates unless
		// something sets hasMore again.
		activity.hasMore = false;
	}

	@Override
	public final void onError(int type, int error, PullRequest requester) {
	}
}
