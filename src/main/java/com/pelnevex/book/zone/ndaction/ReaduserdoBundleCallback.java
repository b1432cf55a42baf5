/*
 * ResultCallback that turns a result bundle into a topic broadcast and a success notice. It reads
 * NdActionData under "action_data", sends a broadcast built from that data and the captured
 * user-do type, and then tells the action's listener.
 */
package com.pelnevex.book.zone.ndaction;

import com.pelnevex.netprotocol.NdDataConst;
import android.app.Activity;
import android.os.Bundle;

import com.pelnevex.book.common.ResultCallback;
import com.pelnevex.book.zone.style.topic.TopicBroadcastHelper;
import com.pelnevex.netprotocol.NdActionData;
import com.pelnevex.netprotocol.NdDataConst.FrameUserDoType;

import java.io.Serializable;

final class ReaduserdoBundleCallback implements ResultCallback {
    final ReaduserdoNdAction action;
    private final Activity activity;
    private final NdDataConst.FrameUserDoType userDoType;

    ReaduserdoBundleCallback(ReaduserdoNdAction action, Activity activity, NdDataConst.FrameUserDoType userDoType)
    {
        this.action = action;
        this.activity = activity;
        this.userDoType = userDoType;
    }

    @Override
    public final Object run(Bundle result) {
        // A null bundle skips both the broadcast and the listener; the method returns null either
        // way.
        if (result != null) {
            Serializable payload = result.getSerializable("action_data");
            NdActionData actionData = null;
            // A missing value, or one of another type, leaves actionData null, but the broadcast
            // and the success callback still run with null.
            if (payload != null && payload instanceof NdActionData) {
                actionData = (NdActionData)payload;
            }
            TopicBroadcastHelper.sendBroadcast(this.activity,
                    TopicBroadcastHelper.buildBroadcastBundle(actionData, this.userDoType));
            if (this.action.listener != null) {
                this.action.listener.onReadUserDoSuccess(actionData);
            }
        }
        return null;
    }
}
