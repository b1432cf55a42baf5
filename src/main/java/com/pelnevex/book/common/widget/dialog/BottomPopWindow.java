package com.pelnevex.book.common.widget.dialog;

import android.app.Activity;

/**
 * The PopupMenuDialog that shows the account page's options.
 */
public class BottomPopWindow extends PopupMenuDialog {
    public BottomPopWindow(Activity activity) {
        super(activity);
    }
}
