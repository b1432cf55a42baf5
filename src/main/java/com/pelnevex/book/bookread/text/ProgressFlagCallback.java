/*
 * Passes the inverse of the dialog's boolean result to ViewUtils.setLockBack, so true gives
 * setLockBack(false) and false gives setLockBack(true).
 */
package com.pelnevex.book.bookread.text;

import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.catalog.ImageResultCallback;

final class ProgressFlagCallback implements ImageResultCallback {
    final ConfigPulledCallback owner;

    ProgressFlagCallback(ConfigPulledCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(boolean b) {
        ViewUtils.setLockBack(!b);
    }
}
