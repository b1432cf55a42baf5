/*
 * Handles the negative button of the note-colour dialog. It only dismisses the dialog, leaving the
 * note, the editing flag and the current favourite unchanged.
 */
package com.pelnevex.book.bookread.text;

import android.content.DialogInterface;

final class NoteDialogDismissListener implements DialogInterface.OnClickListener {
    final NoteEditDialogListener owner;

    NoteDialogDismissListener(NoteEditDialogListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
