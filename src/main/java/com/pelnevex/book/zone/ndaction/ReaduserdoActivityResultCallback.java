/*
 * Handles the result Bundle of a Readuserdo action started from an activity. It takes the
 * NdActionData stored under "action_data", broadcasts it with the frame user-do type through
 * TopicBroadcastHelper, and then reports success to the action's listener. A null Bundle does
 * nothing.
 */
package com.pelnevex.book.zone.ndaction;

import android.app.Activity;
import android.os.Bundle;

import com.pelnevex.book.common.ResultCallback;
import com.pelnevex.book.zone.style.topic.TopicBroadcastHelper;
import com.pelnevex.netprotocol.NdActionData;
import com.pelnevex.netprotocol.NdDataConst;

import java.io.Serializable;

final class ReaduserdoActivityResultCallback implements ResultCallback {
    private final Activity activity;
    private final NdDataConst.FrameUserDoType type;
    final ReaduserdoNdAction action;

    ReaduserdoActivityResultCallback(ReaduserdoNdAction action, Activity activity,
            NdDataConst.FrameUserDoType type) {
        this.action = action;
        this.activity = activity;
        this.type = type;
    }

    @Override
    public Object run(Bundle b) {
        if (b != null) {
            Serializable cycle = b.getSerializable("action_data");
            // A missing value, or one of another type, becomes null. That null is still broadcast
            // and passed to the listener.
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
