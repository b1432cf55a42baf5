/*
 * LoadListener that applies a server reply to a user action. A resultState of 10000 takes the
 * normal path: a new status broadcasts the topic change and reports success, and any other status
 * reports failure. The reply's text is then shown as a toast.
 */
package com.pelnevex.book.zone.ndaction;

import com.pelnevex.netprotocol.NdDataConst;
import android.text.TextUtils;
import android.view.Gravity;

import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.common.image.PullRequest;
import com.pelnevex.book.zone.style.topic.TopicBroadcastHelper;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.netprotocol.NdActionData;
import com.pelnevex.netprotocol.NdDataConst.FrameUserDoType;

final class ReaduserdoResultCallback implements LoadListener {
    final ReaduserdoNdAction action;
    private final NdDataConst.FrameUserDoType userDoType;

    ReaduserdoResultCallback(ReaduserdoNdAction action, NdDataConst.FrameUserDoType userDoType) {
        this.action = action;
        this.userDoType = userDoType;
    }

    @Override
    public final void onPulled(int id, Object data, PullRequest request) {
        NdActionData actionData = (NdActionData)data;
        if (actionData != null) {
            String message;
            // Only 10000 reaches the listener. A state such as 10001 skips both the broadcast and
            // the listener and shows errMsg instead of message.
            if (actionData.resultState == 10000) {
                if (actionData.isActionNewStatus) {
                    TopicBroadcastHelper.sendBroadcast(this.action.getActivity(),
                            TopicBroadcastHelper.buildBroadcastBundle(actionData, this.userDoType));
                    // The listener is optional, so the broadcast still goes out when no listener
                    // is set.
                    if (this.action.listener != null) {
                        this.action.listener.onReadUserDoSuccess(actionData);
                    }
                } else if (this.action.listener != null) {
                    this.action.listener.onReadUserDoFail(actionData);
                }
                message = actionData.message;
            } else {
                message = actionData.errMsg;
            }
            // An empty text shows no toast. Otherwise the text appears centered, with 0 passed as
            // the duration argument.
            if (!TextUtils.isEmpty(message)) {
                ToastUtil.show(message, Gravity.CENTER, 0);
            }
        }
    }

    @Override
    public final void onError(int code, int type, PullRequest request) {
        // Only the error code is logged; type and request are ignored, and the user sees nothing.
        Logger.logError(Integer.valueOf(code));
    }
}
