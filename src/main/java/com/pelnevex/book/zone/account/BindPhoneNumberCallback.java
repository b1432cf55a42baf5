/*
 * Handles the reply to a phone-binding request for CheckPhoneNumberActivity. Both paths hide the
 * waiting indicator first. A non-null reply goes to handleVerifyResult, and a null reply is
 * handled like a network error with status 0.
 */
package com.pelnevex.book.zone.account;

import com.pelnevex.book.R;
import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.common.image.PullRequest;
import com.pelnevex.book.home.ShuCheng;
import com.pelnevex.netprotocol.BindingPhoneNumberData;

final class BindPhoneNumberCallback implements LoadListener{

    final CheckPhoneNumberActivity activity;

    BindPhoneNumberCallback(final CheckPhoneNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPulled(int id, Object receivedData, PullRequest request) {
        final BindingPhoneNumberData data = (BindingPhoneNumberData) receivedData;

        activity.hideWaiting();

        if (data != null) {
            activity.handleVerifyResult(data.modifyState, data.giftCoinMessage, data.message, true);
            // The side menu is refreshed through ShuCheng only when modifyState reports success. A
            // failed change leaves it untouched.
            if (data.modifyState) {
                ShuCheng.refreshSlideMenuStatic();
            }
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
