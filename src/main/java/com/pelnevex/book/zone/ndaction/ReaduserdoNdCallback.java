/*
 * Receives a Readuserdo action's outcome, success or failure, each with its NdActionData, which
 * may be null.
 */
package com.pelnevex.book.zone.ndaction;

import com.pelnevex.netprotocol.NdActionData;

public interface ReaduserdoNdCallback {
    public void onReadUserDoSuccess(NdActionData nd);
    public void onReadUserDoFail(NdActionData nd);
}
