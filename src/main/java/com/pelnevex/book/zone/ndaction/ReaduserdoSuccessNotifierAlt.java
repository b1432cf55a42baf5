/*
 * Passes the NdActionData found under "action_data" in a result Bundle to the action's listener as
 * a success. A null listener or a null Bundle skips the call. A value that is absent or of another
 * type arrives as null.
 */
package com.pelnevex.book.zone.ndaction;

import android.os.Bundle;

import com.pelnevex.book.common.ResultCallback;
import com.pelnevex.netprotocol.NdActionData;

import java.io.Serializable;

final class ReaduserdoSuccessNotifierAlt implements ResultCallback {
    final ReaduserdoNdAction action;

    ReaduserdoSuccessNotifierAlt(ReaduserdoNdAction action) {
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
