/*
 * Closes the bookmark popup and opens a single-choice dialog of theme colours, with the selected
 * note's current colour checked.
 */
package com.pelnevex.book.bookread.text;

import android.view.View;

import com.pelnevex.book.R;
import com.pelnevex.book.common.widget.dialog.DialogBuilder;

final class NoteEditDialogListener implements View.OnClickListener {
    final MenuMessageHandler owner;

    NoteEditDialogListener(MenuMessageHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.activity.bookmarkPopup.dismiss();
        // The selected note must not be null here, or getColor throws. A pick goes to
        // NoteChoiceListener, a cancel to NoteDialogCancelListener and the negative button to
        // NoteDialogDismissListener.
        new DialogBuilder(owner.activity).setTitle(R.string.theme_color).setSingleChoiceItems(R.array.theme_color_array,
                owner.activity.textDraw.getSelectedNote().getColor(), new NoteChoiceListener(this)).setOnCancelListener(new NoteDialogCancelListener(this))
                .setNegativeButton(R.string.cancel, new NoteDialogDismissListener(this)).create().show();
    }
}
