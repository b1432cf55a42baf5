/*
 * Handles the reply to a send-verification-code request for CheckPhoneNumberActivity, hiding the
 * waiting indicator first. A reply with sendState of 0 or more goes to handleSendState with its
 * next send time and message. A missing reply or a negative sendState shows the send-failure retry
 * prompt through onError.
 */
package com.pelnevex.book.zone.account;

import com.pelnevex.book.R;
import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.common.image.PullRequest;
import com.pelnevex.netprotocol.SendVerificationCodeData;

final class SendVerificationCodeCallback implements LoadListener {

    final CheckPhoneNumberActivity activity;

    SendVerificationCodeCallback(final CheckPhoneNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPulled(int id, Object receivedData, PullRequest request) {
        final SendVerificationCodeData data = (SendVerificationCodeData) receivedData;

        activity.hideWaiting();

        if ((data != null) && (data.sendState >= 0)) {
            activity.handleSendState(data.sendState, data.nextSendTime, data.message);
        } else {
            onError(id, 0, request);
        }
    }

    @Override
    public final void onError(int id, int statusCode, PullRequest request) {
        activity.hideWaiting();
        CheckPhoneNumberActivity.showRetryError(activity, activity.getString(R.string.send_message_fail));
    }
}
