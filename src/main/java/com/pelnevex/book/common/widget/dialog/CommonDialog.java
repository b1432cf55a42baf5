package com.pelnevex.book.common.widget.dialog;

import android.content.Context;

/**
 * The dialog a DialogBuilder makes, under the name the shelf's menus use.
 */
public class CommonDialog extends CustomDialog {
    CommonDialog(Context context) {
        super(context);
    }
}
