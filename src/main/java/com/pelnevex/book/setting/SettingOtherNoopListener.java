/*
 * Dialog button handler with an empty body, for buttons whose only effect is the dialog's own
 * default behaviour.
 */
package com.pelnevex.book.setting;

import android.content.DialogInterface;

final class SettingOtherNoopListener implements DialogInterface.OnClickListener {
    final SettingOther owner;
    
    SettingOtherNoopListener(SettingOther activity) {
        super();
        owner = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {}
}
