/*
 * Lets a user action that required login resume with the same arguments. The activity, request and
 * type are fixed at construction and cannot change before the retry.
 */
package com.pelnevex.book.zone.ndaction;

import com.pelnevex.netprotocol.NdDataConst;
import android.app.Activity;

import com.pelnevex.book.zone.account.LoginCallback;
import com.pelnevex.netprotocol.NdDataConst.FrameUserDoType;

/**
 * Re-runs dispatchType after login, with the activity, request and type captured at construction.
 */
final class ReaduserdoLoginCallback implements LoginCallback {
    final ReaduserdoNdAction action;
    private final Activity activity;
    private final NdDataConst.FrameUserDoType userDoType;
    private final NdActionUrl actionRequest;

    ReaduserdoLoginCallback(ReaduserdoNdAction action, Activity activity, NdActionUrl actionRequest,
                                     NdDataConst.FrameUserDoType userDoType)
    {
        this.action = action;
        this.activity = activity;
        this.actionRequest = actionRequest;
        this.userDoType = userDoType;
    }

    @Override
    public final void logined() {
        // Nothing here checks the login state again; dispatchType runs on whatever thread calls
        // logined.
        this.action.dispatchType(this.activity, this.actionRequest, this.userDoType);
    }
}
