package com.pelnevex.book.permission;

import android.content.Context;

import java.util.List;

/**
 * Asks for permissions through their tips: each tip that the user has not turned off is shown,
 * and the listener hears the answer; with every tip turned off it is told "confirmed" at once.
 */
public final class PermissionRequest {
    private final Context context;
    private final List<PermissionType> types;

    PermissionRequest(Context context, List<PermissionType> types) {
        this.context = context;
        this.types = types;
    }

    public boolean shouldRequest() {
        return context != null && !types.isEmpty();
    }

    public void request(TipListener listener) {
        for (PermissionType type : types) {
            Tip tip = new TipFactory(context).setType(type.tipType).create();
            if (tip != null && tip.shouldShowTip()) {
                tip.show(listener);
                return;
            }
        }
        if (listener != null) {
            listener.onConfirm();
        }
    }
}
