/*
 * Returning true marks every long click as handled, so the view's default long-click behavior
 * never runs.
 */
package com.pelnevex.book.common.view;

import android.view.View;

/**
 * Disables long-click event handling.
 */
final class WebGroupLongClickBlocker implements View.OnLongClickListener {

    final WebGroup owner;
    
    WebGroupLongClickBlocker(WebGroup group) {
        owner = group;
    }
    
    @Override
    public final boolean onLongClick(View v) {
        return true;
    }
    
}
