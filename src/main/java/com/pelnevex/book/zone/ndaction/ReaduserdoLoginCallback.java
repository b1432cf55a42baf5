package com.pelnevex.book.zone.ndaction;

import com.pelnevex.netprotocol.NdDataConst;
import android.app.Activity;

import com.pelnevex.book.zone.account.LoginCallback;
import com.pelnevex.netprotocol.NdDataConst.FrameUserDoType;

/**
 * Re-runs dispatchType after login, with the activity, request and type captured at construction.
 */
final class ReaduserdoLoginCallback implements LoginCallback {
    final ReaduserdoNdAction this$0;
    private final Activity activity;
    private final NdDataConst.FrameUserDoType userDoType;
    private final NdActionUrl actionRequest;

    ReaduserdoLoginCallback(ReaduserdoNdAction this$0, Activity activity, NdActionUrl actionRequest,
                                     NdDataConst.FrameUserDoType userDoType)
    {
        this.this$0 = this$0;
        this.activity = activity;
        this.actionRequest = actionRequest;
        this.userDoType = userDoType;
    }

    @Override
    public final void logined() {
        this.this$0.dispatchType(this.activity, this.actionRequest, this.userDoType);
    }
}
