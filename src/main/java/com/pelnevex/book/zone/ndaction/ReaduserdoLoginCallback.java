package com.pelnevex.book.zone.ndaction;

import com.pelnevex.netprotocol.NdDataConst;
import android.app.Activity;

import com.pelnevex.book.zone.account.LoginCallback;
import com.pelnevex.netprotocol.NdDataConst.FrameUserDoType;

/**
 * Re-runs access$1200 after login, with the activity, request and type captured at construction.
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
        ReaduserdoNdAction.access$1200(this.this$0, this.activity, this.actionRequest, this.userDoType);
    }
}
