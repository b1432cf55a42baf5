/*
 * Forwards the NdActionData kept under "action_data" in a result Bundle to the action's listener
 * through onReadUserDoSuccess. Without a listener or a Bundle nothing happens. A missing or
 * differently typed value is delivered as null.
 */
package com.pelnevex.book.zone.ndaction;

import android.os.Bundle;

import com.pelnevex.book.common.ResultCallback;
import com.pelnevex.netprotocol.NdActionData;

import java.io.Serializable;

final class ReaduserdoSuccessNotifierB implements ResultCallback {
    final ReaduserdoNdAction action;

    ReaduserdoSuccessNotifierB(ReaduserdoNdAction action) {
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
