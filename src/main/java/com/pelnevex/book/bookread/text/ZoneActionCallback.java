/*
 * Completion callback that ResultMessageHandler passes to UserStatus.handleResult; its onDone
 * takes no action.
 */
package com.pelnevex.book.bookread.text;

import com.pelnevex.book.zone.catalog.UserStatusCallback;

final class ZoneActionCallback implements UserStatusCallback {
    final ResultMessageHandler handler;

    ZoneActionCallback(ResultMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onDone() {
    }
}
