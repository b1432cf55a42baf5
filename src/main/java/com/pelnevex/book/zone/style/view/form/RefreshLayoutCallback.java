/*
 * On any successful action, reloads the owner's style layout, if it has one, and then refreshes
 * the top activity, even when the data is null. Failure does nothing.
 */
package com.pelnevex.book.zone.style.view.form;

import com.pelnevex.book.zone.style.view.StyleLayout;
import com.pelnevex.book.zone.ndaction.ReaduserdoNdCallback;
import com.pelnevex.netprotocol.NdActionData;

final class RefreshLayoutCallback implements ReaduserdoNdCallback {

    final MockTabBaseFormView owner;

    RefreshLayoutCallback(MockTabBaseFormView owner) {
        this.owner = owner;
    }

    @Override
    public void onReadUserDoSuccess(NdActionData data) {
        StyleLayout layout = owner.getStyleLayout();
        if (null != layout) {
            layout.refreshData(true, true);
        }
        MockTabBaseFormView.refreshTopActivity();
    }

    @Override
    public void onReadUserDoFail(NdActionData data) {
        return;
    }

}
