/*
 * Handles the server reply to a single-message delete started by DeleteDialogListener. On success
 * it drops the pending entry from the list, records it in the local store with flag 2 and
 * re-renders the list. After any reply it matches the error view to whether messages remain, then
 * hides the waiting indicator.
 */
package com.pelnevex.book.bookshelf.usergrade;

import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.common.image.PullRequest;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.netprotocol.NdResultData;

final class DeleteMessageCallback implements LoadListener {
    final DeleteDialogListener parent;

    DeleteMessageCallback(DeleteDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onPulled(int requestType, Object resultData, PullRequest loadResult) {
        NdResultData realData = (NdResultData) resultData;
        // The call to remove() is the last test, so the list changes only once the reply is known
        // to be good, and the block runs only when the entry was actually in the list.
        if (requestType == 3001
                && realData != null
                && realData.resultState == 10000
                && realData.result && null != parent.parent.activity.pendingEntry
                && null != parent.parent.activity.messageEntries
                && parent.parent.activity.messageEntries
                        .remove(parent.parent.activity.pendingEntry)) {
            if (parent.parent.activity.messageHelper != null) { // 如果是删除的服务器数据，放入本地删除队列。
                parent.parent.activity.pendingEntry.flag = 2;
                parent.parent.activity.messageHelper
                        .addMessage(parent.parent.activity.pendingEntry);
            }
            // scrollToTop becomes true exactly when the last message was deleted; ResultHandler
            // then returns the conversation entry as removed.
            if (parent.parent.activity.messageEntries == null
                    || parent.parent.activity.messageEntries.isEmpty()) {
                parent.parent.activity.scrollToTop = true;
            } else {
                parent.parent.activity.scrollToTop = false;
            }
            // The local-only delete in DeleteDialogListener uses the same -2 scroll value before
            // it refreshes.
            parent.parent.activity.pendingScrollPos = -2;
            parent.parent.activity.refreshMessages();
        }
        if (parent.parent.activity.messageEntries != null
                && !parent.parent.activity.messageEntries.isEmpty()) {
            if (parent.parent.activity.refreshGroup != null
                    && parent.parent.activity.refreshGroup.isErrorViewShow()) {
                parent.parent.activity.refreshGroup.hideErrorView();
            }
        } else {
            // Unlike the delete-all path, showing the empty-state view here also requires the
            // activity's showErrorView flag.
            if (parent.parent.activity.refreshGroup != null
                    && !parent.parent.activity.refreshGroup.isErrorViewShow()
                    && parent.parent.activity.showErrorView) {
                parent.parent.activity.refreshGroup
                        .setErrorMessage(
                                parent.parent.activity.getString(2131362499));
                parent.parent.activity.refreshGroup.showErrorView();
                ViewUtils.hideSoftInput(parent.parent.activity.inputEdit);
            }
        }
        parent.parent.activity.hideWaiting();
    }

    @Override
    public final void onError(int requestType, int dataState, PullRequest loadResult) {
        // On failure the list is left untouched: a toast appears while messages remain, otherwise
        // the error view is shown once.
        if (parent.parent.activity.messageEntries != null
                && !parent.parent.activity.messageEntries.isEmpty()) {
            ToastUtil.showErrorToast(2131361944);
        } else {
            if (parent.parent.activity.refreshGroup != null
                    && !parent.parent.activity.refreshGroup.isErrorViewShow()) {
                parent.parent.activity.refreshGroup
                        .setErrorMessage(parent.parent.activity.getString(2131361944));
                parent.parent.activity.refreshGroup.showErrorView();
            }
        }
        parent.parent.activity.hideWaiting();
    }
}
