/*
 * NdbCallback that starts the upgrade flow from the owning action's activity once loading ends
 * with a Boolean true result.
 */
package com.pelnevex.book.zone.ndaction;

import com.pelnevex.book.util.UpgradeHelper;
import com.pelnevex.booklib.parser.ndb.NdbCallback;

final class AutoUpGradeCallback extends NdbCallback {
    final AutoUpGradeNdAction action;

    AutoUpGradeCallback(AutoUpGradeNdAction action) {
        this.action = action;
    }

    @Override
    public final void onLoaded(Object data) {
        Boolean result = (Boolean)data;
        // Null or false data does nothing; data of any other type makes the cast above throw
        // ClassCastException.
        if (result != null && result.booleanValue()) {
            UpgradeHelper.startUpgrade(this.action.getActivity());
        }
    }
}
