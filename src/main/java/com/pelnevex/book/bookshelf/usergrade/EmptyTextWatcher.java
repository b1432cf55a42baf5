/*
 * TextWatcher whose three callbacks all have empty bodies, so attaching it to an input field
 * causes no reaction to typing beyond holding a reference to the activity.
 */
package com.pelnevex.book.bookshelf.usergrade;

import android.text.Editable;
import android.text.TextWatcher;

final class EmptyTextWatcher implements TextWatcher {
    final SmsDetailActivity activity;

    EmptyTextWatcher(SmsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void afterTextChanged(Editable s) {

    }
}
