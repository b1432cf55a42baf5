/*
 * Reports the NdActionData stored under "action_data" in a result Bundle to the action's listener
 * as a success. It does nothing when the listener or the Bundle is null. A missing value, or one
 * that is not an NdActionData, is passed on as null.
 */
package com.pelnevex.book.zone.ndaction;

import android.os.Bundle;

import com.pelnevex.book.common.ResultCallback;
import com.pelnevex.netprotocol.NdActionData;

import java.io.Serializable;

final class ReaduserdoSuccessNotifier implements ResultCallback {
    final ReaduserdoNdAction action;

    ReaduserdoSuccessNotifier(ReaduserdoNdAction action) {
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
