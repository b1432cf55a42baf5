/*
 * Handles the result Bundle of a Readuserdo action started from a dialog. It reads the
 * NdActionData under "action_data", sends it with the frame user-do type through
 * TopicBroadcastHelper, and then tells the action's listener it succeeded. Nothing happens for a
 * null Bundle.
 */
package com.pelnevex.book.zone.ndaction;

import android.app.Activity;
import android.os.Bundle;

import com.pelnevex.book.common.ResultCallback;
import com.pelnevex.book.zone.style.topic.TopicBroadcastHelper;
import com.pelnevex.netprotocol.NdActionData;
import com.pelnevex.netprotocol.NdDataConst;

import java.io.Serializable;

final class ReaduserdoDialogResultCallback implements ResultCallback {
    private final Activity activity;
    private final NdDataConst.FrameUserDoType type;
    final ReaduserdoNdAction action;

    ReaduserdoDialogResultCallback(ReaduserdoNdAction action, Activity activity,
            NdDataConst.FrameUserDoType type) {
        this.action = action;
        this.activity = activity;
        this.type = type;
    }

    @Override
    public Object run(Bundle b) {
        if (b != null) {
            Serializable cycle = b.getSerializable("action_data");
            // Any value that is absent or not an NdActionData turns into null. The broadcast and
            // the success callback still receive that null.
            NdActionData data = cycle != null && cycle instanceof NdActionData ? (NdActionData) cycle
                    : null;
            TopicBroadcastHelper.sendBroadcast(activity,
                    TopicBroadcastHelper.buildBroadcastBundle(data, type));

            if (action.listener != null) {
                action.listener.onReadUserDoSuccess(data);
            }
        }
        return null;
    }
}
