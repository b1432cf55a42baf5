/*
 * Cancel action for the sale dialog opened by ConfigPulledCallback. It dismisses the dialog,
 * clears the waiting state on the viewer and its text panel, and sets both the touch and back
 * locks to true.
 */
package com.pelnevex.book.bookread.text;

import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.catalog.Callback;

final class InnerLoadCancelCallback implements Callback {
    final ConfigPulledCallback owner;

    InnerLoadCancelCallback(ConfigPulledCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onAction() {
        if (this.owner.owner.owner.loadingDialog != null) {
            this.owner.owner.owner.loadingDialog.dismiss();
        }
        this.owner.owner.owner.hideWaiting();
        if (this.owner.owner.owner.textDraw != null) {
            this.owner.owner.owner.textDraw.setWaiting(false);
            this.owner.owner.owner.textDraw.refresh();
        }
        ViewUtils.setLockTouch(true);
        ViewUtils.setLockBack(true);
    }
}
