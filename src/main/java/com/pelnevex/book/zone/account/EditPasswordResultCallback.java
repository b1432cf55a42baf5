/*
 * Receives the result of a password-edit request: it closes the waiting indicator, updates the
 * stored session on success and hands the message to the activity.
 */
package com.pelnevex.book.zone.account;

import android.content.Intent;

import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.common.image.PullRequest;
import com.pelnevex.book.zone.sessionmanage.SessionHelper;
import com.pelnevex.netprotocol.EditAccountData;

final class EditPasswordResultCallback implements LoadListener {
    final EditPasswordActivity activity;
    /**
     * Account id captured when the request is made and written into the session when the change
     * succeeds.
     */
    private final String account;
    
    
    EditPasswordResultCallback(EditPasswordActivity a, String accountId) {
        activity = a;
        account  = accountId;
    }


    @Override
    public final void onPulled(int tag, Object data, PullRequest context) {
        EditAccountData editAccountData = (EditAccountData)data;
        activity.hideWaiting();
        // A null payload is handled like a failed request and routed to onError with code 0.
        if(editAccountData != null) {
            if ( editAccountData.modifyState ) {
                SessionHelper.updateSession(activity, null, account, null);
            }
            activity.onEditResult(editAccountData.message, editAccountData.modifyState);
        } else {
            this.onError(tag, 0, context);
        }
    }


    @Override
    public final void onError(int tag, int errorCode, PullRequest context) {
        activity.hideWaiting();
        // Every failure opens ShowResultActivity with dialogId 3, started for a result with
        // request code 1.
        Intent intent = new Intent(activity, ShowResultActivity.class);
        intent.putExtra("dialogId", 3);
        activity.startActivityForResult(intent, 1);
    }
}
