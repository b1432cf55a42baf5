/*
 * Reply handler for conversation-page requests that merges a page of messages into the activity's
 * list. It tells first loads, refreshes and older-page requests apart by the activity's hasMore
 * and loading flags. It also updates pagination, the load-more header and the adapter binding.
 */
package com.pelnevex.book.bookshelf.usergrade;

import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.common.image.PullRequest;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.netprotocol.NdMessageData;

import java.util.ArrayList;
import java.util.Collections;

final class LoadMessagesCallback implements LoadListener {
    final SmsDetailActivity activity;

    LoadMessagesCallback(SmsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPulled(int requestType, Object resultData, PullRequest loadResult) {
        NdMessageData realData = (NdMessageData) resultData;
        // The header spinner is stopped before the reply is checked, so it also stops when the
        // reply is null or failed.
        if (activity.refreshGroup != null && activity.refreshGroup.isHeaderViewRefresh()) {
            activity.refreshGroup.doHeaderViewRefreshComplete();
        }
        if (requestType == 1014 && realData != null) {
            Logger.debug("$$ " + " " + realData);
            if (realData.resultState == 10000) {
                if (realData.entryList != null && !realData.entryList.isEmpty()
                        && activity.messageEntries != null) {
                    Collections.reverse(realData.entryList);
                    // Duplicates are filtered only when merging into a non-empty list after the
                    // first reply. For example, with e1 and e2 already listed and a page of e2 and
                    // e3, only e3 is kept; contains relies on Entry.equals.
                    if (!activity.messageEntries.isEmpty() && !activity.hasMore) {
                        // 为防止服务器反馈的第二页数据与第一页有重复，需要在第二页数据中过滤掉与第一页相同的数据。
                        ArrayList<NdMessageData.Entry> temp = new ArrayList<NdMessageData.Entry>();
                        for (NdMessageData.Entry entry : realData.entryList) {
                            if (entry != null) {
                                if (activity.messageEntries.contains(entry)) {
                                    temp.add(entry);
                                }
                            }
                        }
                        realData.entryList.removeAll(temp);
                    }
                    // loading comes from SendClickListener's older-page request, so those entries
                    // go to the front. Otherwise the list is replaced when hasMore is set and
                    // appended to when it is not.
                    if (activity.loading) {
                        activity.messageEntries.addAll(0, realData.entryList);
                        activity.loading = false;
                    } else {
                        if (activity.hasMore) {
                            activity.messageEntries.clear();
                        }
                        activity.messageEntries.addAll(realData.entryList);
                    }
                }
                if (realData.pageInfo != null && activity.pagination != null) { // 设置分页状态信息
                    activity.pagination.setPageInfo(realData.pageInfo);
                    // The load-more header stays while pages remain: page 2 of 5 adds it, and page
                    // 5 of 5 removes it.
                    if (realData.pageInfo.pageIndex < realData.pageInfo.pageNum) {
                        activity.addHeaderView();
                    } else {
                        activity.removeHeaderView();
                    }
                }
                if (activity.messageList != null && activity.messageList.getAdapter() == null) {
                    activity.messageList.setAdapter(activity.adapter);
                }
            }
        }
        activity.refreshMessages();
        activity.hideWaiting();
        // hasMore is cleared after every reply, so only the first reply after a refresh replaces
        // the list.
        activity.hasMore = false;
    }

    @Override
    public final void onError(int requestType, int dataState, PullRequest loadResult) {
        activity.hideWaiting();
        if (activity.refreshGroup != null && activity.refreshGroup.isHeaderViewRefresh()) {
            activity.refreshGroup.doHeaderViewRefreshComplete();
        }
        // loading is cleared so the next successful page is appended instead of being put in
        // front. The failed older page is asked for again by the next tap.
        if (activity.loading) {
            activity.loading = false;
            // Undoes the increment made before the request, for example from 3 back to 2; the
            // guard keeps the index at 1 or more.
            if (activity.pagination.pageIndex > 1) {
                activity.pagination.pageIndex--;
            }
        }
        ToastUtil.showErrorToast(2131361944);
    }
}
