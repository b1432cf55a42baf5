package com.pelnevex.book.common.widget.dialog;

import android.content.Context;

/**
 * The LoadingDialog under the name the file browser uses.
 */
public class WaitingDialog extends LoadingDialog {
    public WaitingDialog(Context context) {
        super(context);
    }
}
