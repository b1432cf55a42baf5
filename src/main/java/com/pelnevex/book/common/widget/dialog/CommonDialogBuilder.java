package com.pelnevex.book.common.widget.dialog;

import android.content.Context;

/**
 * The DialogBuilder under the name the style forms use.
 */
public class CommonDialogBuilder extends DialogBuilder {
    public CommonDialogBuilder(Context context) {
        super(context);
    }
}
