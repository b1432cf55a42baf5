/*
 * Handles the server reply to a delete-conversation request. On success it queues the deletion
 * with the local helper, empties the activity's message list and shows the empty-state error view;
 * on failure it reports through a toast or the error view. Both paths end by hiding the waiting
 * indicator that was shown before the request.
 */
package com.pelnevex.book.bookshelf.usergrade;

import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.common.image.PullRequest;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.netprotocol.NdMessageData;
import com.pelnevex.netprotocol.NdResultData;

final class DeleteAllMessagesCallback implements LoadListener {
    final SmsDetailActivity activity;

    private final NdMessageData.Entry entry;

    DeleteAllMessagesCallback(SmsDetailActivity activity, NdMessageData.Entry entry) {
        this.activity = activity;
        this.entry = entry;
    }

    @Override
    public final void onPulled(int requestType, Object resultData, PullRequest loadResult) {
        NdResultData realData = (NdResultData) resultData;
        // Only a reply to request type 3002 whose result has resultState 10000 and result true
        // counts as a completed delete; any other reply goes straight to hiding the waiting
        // indicator.
        if (requestType == 3002
                && realData != null
                && realData.resultState == 10000
                && realData.result) {
            activity.removeHeaderView();
            if (activity.messageHelper != null) { // 如果是删除的服务器数据，放入本地删除同步队列。
                // The pair is ordered so that sendId is the current user even when that user
                // received the entry: with userId "A" and an entry sent by "B" to "A", sendId
                // becomes "A" and recId becomes "B".
                String sendId = entry.sendId, recId = entry.recId;
                if (!activity.userId.equals(entry.sendId)) {
                    recId = entry.sendId;
                    sendId = entry.recId;
                }
                activity.messageHelper.addDeleteMessage(sendId, recId, activity.messageEntries);
            }
            if (activity.messageEntries != null) {
                activity.messageEntries.clear();
            }
            // ResultHandler later reports scrollToTop as the "isEmpty" extra, which tells the
            // caller that the conversation is gone.
            activity.scrollToTop = true;
            activity.adapter.notifyDataSetChanged();
            if (activity.messageEntries != null && !activity.messageEntries.isEmpty()) {
                if (activity.refreshGroup != null && activity.refreshGroup.isErrorViewShow()) {
                    activity.refreshGroup.hideErrorView();
                }
            } else {
                if (activity.refreshGroup != null
                        && !activity.refreshGroup.isErrorViewShow()) {
                    activity.refreshGroup
                            .setErrorMessage(activity.getString(2131362499));
                    activity.refreshGroup.showErrorView();
                    ViewUtils.hideSoftInput(activity.inputEdit);
                }
            }
        }
        activity.hideWaiting();
    }

    @Override
    public final void onError(int requestType, int dataState, PullRequest loadResult) {
        // A toast is enough while messages are still on screen; with none, the message goes into
        // the error view instead, unless that view is already showing.
        if (activity.messageEntries != null
                && !activity.messageEntries.isEmpty()) {
            ToastUtil.showErrorToast(2131361944);
        } else {
            if (activity.refreshGroup != null
                    && !activity.refreshGroup.isErrorViewShow()) {
                activity.refreshGroup
                        .setErrorMessage(activity.getString(2131361944));
                activity.refreshGroup.showErrorView();
            }
        }
        activity.hideWaiting();
    }
}
