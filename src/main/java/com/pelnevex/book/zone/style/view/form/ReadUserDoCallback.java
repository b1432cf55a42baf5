/*
 * Result callback for the readuserdo action started by ReadUserDoClickListener. Success does
 * nothing, and failure refreshes the style layout of the listener's mix form view.
 */
package com.pelnevex.book.zone.style.view.form;

import com.pelnevex.book.zone.ndaction.ReaduserdoNdCallback;
import com.pelnevex.netprotocol.NdActionData;

final class ReadUserDoCallback implements ReaduserdoNdCallback {

    final ReadUserDoClickListener owner;

    ReadUserDoCallback(ReadUserDoClickListener readUserDoClickListener) {
        owner = readUserDoClickListener;
    }

    @Override
    public void onReadUserDoSuccess(NdActionData result) {
        // nothing
    }

    @Override
    public void onReadUserDoFail(NdActionData result) {
        StyleWinMixFormView.refreshStyleLayout(owner.formView);
    }
}
