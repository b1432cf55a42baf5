/*
 * Tip dialog listener for sharing. Confirming only calls ShareNdAction.doNothing; cancel and key
 * events are ignored.
 */
package com.pelnevex.book.zone.ndaction;

import com.pelnevex.book.permission.TipListener;

final class ShareLoginCallback implements TipListener {
    private final NdActionUrl item;
    final ShareNdAction action;

    ShareLoginCallback(ShareNdAction action, NdActionUrl item) {
        this.action = action;
        this.item = item;
    }

    @Override
    public void onConfirm() {
        ShareNdAction.doNothing();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onKey(final int keyCode) {
    }
}
