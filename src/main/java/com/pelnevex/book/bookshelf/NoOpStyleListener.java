/*
 * Style data callback whose two methods are empty, so style data arrivals and clears are ignored;
 * the controller reference is only stored.
 */
package com.pelnevex.book.bookshelf;

import com.pelnevex.book.zone.style.view.StyleDataCallback;
import com.pelnevex.netprotocol.NdStyleFormData;

final class NoOpStyleListener implements StyleDataCallback {
    final StyleViewController controller;

    NoOpStyleListener(StyleViewController controller) {
        this.controller = controller;
    }

    @Override
    public final void onStyleDataReceived(NdStyleFormData params) {
    }

    @Override
    public final void onStyleCleared() {
    }
}
