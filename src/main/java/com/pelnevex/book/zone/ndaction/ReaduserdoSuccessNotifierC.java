/*
 * Delivers the NdActionData under "action_data" from a result Bundle to the action's listener as a
 * success. If either the listener or the Bundle is null, it returns without a call. Absent or
 * mistyped values become null.
 */
package com.pelnevex.book.zone.ndaction;

import android.os.Bundle;

import com.pelnevex.book.common.ResultCallback;
import com.pelnevex.netprotocol.NdActionData;

import java.io.Serializable;

final class ReaduserdoSuccessNotifierC implements ResultCallback {
    final ReaduserdoNdAction action;

    ReaduserdoSuccessNotifierC(ReaduserdoNdAction action) {
        this.action = action;
    }

    @Override
    public Object run(Bundle b) {
        if (action.listener != null && b != null) {
            Serializable cycle = b.getSerializable("action_data");
            NdActionData data = cycle != null && cycle instanceof NdActionData ? (NdActionData) cycle
                    : null;
            action.listener.onReadUserDoSuccess(data);
        }
        return null;
    }
}
