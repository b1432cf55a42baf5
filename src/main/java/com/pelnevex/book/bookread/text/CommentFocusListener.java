/*
 * Focus listener that shows the soft keyboard for a view when it gains focus and hides it when the
 * view loses focus.
 */
package com.pelnevex.book.bookread.text;

import android.view.View;

import com.pelnevex.book.util.ViewUtils;

final class CommentFocusListener implements View.OnFocusChangeListener {
    final CommentActivity owner;

    CommentFocusListener(CommentActivity owner) {
        this.owner = owner;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            ViewUtils.hideKeyboard(v);
        } else {
            ViewUtils.showKeyboard(v);
        }
    }
}
