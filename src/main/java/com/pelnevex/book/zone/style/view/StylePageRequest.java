/*
 * A pull request for a style page that carries a history action, a bundle, flags for clearing
 * state and restoring position, and a history state.
 */
package com.pelnevex.book.zone.style.view;

import android.os.Bundle;

import com.pelnevex.book.common.image.PullRequest;

public final class StylePageRequest extends PullRequest {
    public HistoryAction action;
    public Bundle bundle;
    public boolean clearState;
    public boolean restorePosition;
    public StyleLayout.HistoryState historyState;

    @Override
    public final String toString() {
        return "";
    }

    public StylePageRequest(int what) {
        super(what);
    }
}
