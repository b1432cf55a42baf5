/*
 * On any click, hides the keyboard from codeInput and then clears that field's focus. A null
 * codeInput throws NullPointerException, since nothing checks it.
 */
package com.pelnevex.book.zone.account;

import android.view.View;

import com.pelnevex.book.util.ViewUtils;

final class ClearPhoneFocusClickListener implements View.OnClickListener {

    final CheckPhoneNumberActivity activity;

    ClearPhoneFocusClickListener(final CheckPhoneNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ViewUtils.hideKeyboard(activity.codeInput);
        activity.codeInput.clearFocus();
    }
}
