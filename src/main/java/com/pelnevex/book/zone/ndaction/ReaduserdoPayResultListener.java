/*
 * Handles the server reply to a Readuserdo request. It updates the book status for automatic
 * payment, reports success or failure to the action's listener and shows the reply's message.
 * Errors are only logged, using the first argument.
 */
package com.pelnevex.book.zone.ndaction;

import android.text.TextUtils;

import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.common.image.PullRequest;
import com.pelnevex.book.home.ShuCheng;
import com.pelnevex.book.zone.account.NdActionHelper;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.netprotocol.NdActionData;
import com.pelnevex.netprotocol.NdDataConst;

final class ReaduserdoPayResultListener implements LoadListener {
    final ReaduserdoNdAction action;
    private final String source;
    private final NdDataConst.FrameUserDoType type;

    ReaduserdoPayResultListener(ReaduserdoNdAction action, NdDataConst.FrameUserDoType type, String source) {
        this.action = action;
        this.type = type;
        this.source = source;
    }

    @Override
    public void onPulled(int bids, Object paramObject, PullRequest paramPullRequest) {
        NdActionData data = (NdActionData) paramObject;
        if (type == NdDataConst.FrameUserDoType.AUTO_PAY) {
            // This runs before the null check, so updateBookActionStatus can receive null data.
            ReaduserdoNdAction.updateBookActionStatus(data, source);
        }

        if (data != null) {
            String tip = null;
            // Only resultState 10000 reaches the listener, where isActionNewStatus chooses success
            // or failure and the tip is the reply's message. Any other state uses errMsg as the
            // tip and leaves the listener uncalled.
            if (data.resultState == 10000) {
                if (action.listener != null) {
                    if (data.isActionNewStatus) {
                        action.listener.onReadUserDoSuccess(data);
                    } else {
                        action.listener.onReadUserDoFail(data);
                    }
                }

                tip = data.message;
                if (type == NdDataConst.FrameUserDoType.SGIN_IN) {
                    ShuCheng.refreshSlideMenuIfLoggedIn();
                }
            } else {
                tip = data.errMsg;
            }

            // An empty or null tip shows nothing. Sign-in replies go to NdActionHelper.showMessage
            // with the sign result; all others go to a toast.
            if (!TextUtils.isEmpty(tip)) {
                if (type == NdDataConst.FrameUserDoType.SGIN_IN) {
                    NdActionHelper.showMessage(action.getActivity(), tip, data.isSignSuccess());
                } else {
                    ToastUtil.show(tip, 17, 0);
                }
            }
        }
    }

    @Override
    public void onError(int weixin_parse_qa, int errorCode, PullRequest paramPullRequest) {
        Logger.error(weixin_parse_qa);
    }
}
