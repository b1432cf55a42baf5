package com.pelnevex.book.common.widget.dialog;

import android.app.Activity;

/**
 * The PopupMenuDialog that shows the phone number screen's help.
 */
public class PopupDialog extends PopupMenuDialog {
    public PopupDialog(Activity activity) {
        super(activity);
    }
}
