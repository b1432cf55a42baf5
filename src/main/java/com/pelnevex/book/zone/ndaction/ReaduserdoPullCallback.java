/*
 * LoadListener that routes pulled NdActionData to the listener's success or fail callback
 * according to isActionNewStatus. Null data and load errors are ignored.
 */
package com.pelnevex.book.zone.ndaction;

import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.common.image.PullRequest;
import com.pelnevex.netprotocol.NdActionData;

final class ReaduserdoPullCallback implements LoadListener {
    final ReaduserdoNdAction action;

    ReaduserdoPullCallback(ReaduserdoNdAction action) {
        this.action = action;
    }

    @Override
    public final void onPulled(int id, Object data, PullRequest request) {
        NdActionData actionData = (NdActionData)data;
        if (actionData == null) {
            return;
        }
        if (actionData.isActionNewStatus) {
            // Requires action.listener to be set by the time data arrives.
            this.action.listener.onReadUserDoSuccess(actionData);
        } else {
            this.action.listener.onReadUserDoFail(actionData);
        }
    }

    /**
     * Load errors are silently dropped.
     */
    @Override
    public final void onError(int code, int type, PullRequest request) {
    }
}
