package com.pelnevex.book.common.widget.dialog;

import android.content.Context;

/**
 * The DialogBuilder under the name the user grade screen uses.
 */
public class AlertDialogBuilder extends DialogBuilder {
    public AlertDialogBuilder(Context context) {
        super(context);
    }
}
