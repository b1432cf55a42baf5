/*
 * Click handler that hides the soft keyboard for the name input and then clears that input's
 * focus, ending editing without changing its text.
 */
package com.pelnevex.book.zone.account;

import android.view.View;

import com.pelnevex.book.util.ViewUtils;

final class EditNameClearListener implements View.OnClickListener {
    final EditNameActivity activity;
    
    
    EditNameClearListener(EditNameActivity a) {
        activity = a;
    }
    

    @Override
    public final void onClick(View v) {
        ViewUtils.hideKeyboard(activity.nameInput);
        activity.nameInput.clearFocus();
    }
}
