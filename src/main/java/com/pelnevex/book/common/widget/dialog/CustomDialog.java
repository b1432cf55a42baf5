package com.pelnevex.book.common.widget.dialog;

import android.content.Context;

/**
 * The dialog a DialogBuilder makes.
 */
public class CustomDialog extends AlertDialog2 {
    protected CustomDialog(Context context) {
        super(context);
    }
}
