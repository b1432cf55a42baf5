/*
 * Keeps ShareActivity's character counter current: after each edit it posts message 1100 to the
 * activity's handler. The before-change and during-change callbacks do nothing.
 */
package com.pelnevex.book.share;

import android.text.Editable;
import android.text.TextWatcher;

final class ShareTextWatcher implements TextWatcher {
    
    final ShareActivity activity;
    
    ShareTextWatcher(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // While the activity has no handler, edits pass without any counter update.
        if (null != activity.handler) {
            activity.handler.sendEmptyMessage(1100);
        }
    }

}
