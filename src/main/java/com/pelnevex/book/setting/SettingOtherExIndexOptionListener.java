/*
 * Applies a choice from a list dialog. The position which is stored as the page turn mode, and
 * read_progress_value at that index becomes the label on pageTurnView when that view exists. List
 * position and mode number must therefore match.
 */
package com.pelnevex.book.setting;

import android.content.DialogInterface;

import com.pelnevex.book.R;
import com.pelnevex.book.bookflip.BookFlipAnimator;

final class SettingOtherExIndexOptionListener implements DialogInterface.OnClickListener {
    final SettingOtherEx owner;
    
    SettingOtherExIndexOptionListener(SettingOtherEx activity) {
        super();
        owner = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        BookFlipAnimator.setFlipping(true);
        owner.settings.setPageTurnMode(which);
        if (owner.pageTurnView != null) {
            owner.pageTurnView.setText(owner.getResources().getStringArray(R.array.read_progress_value)[which]);
        }
    }
}
