/*
 * Runs when the note-colour dialog is cancelled. It leaves note-editing mode, clears the current
 * favourite, dismisses the dialog and marks no popup as showing, without changing the note's
 * colour.
 */
package com.pelnevex.book.bookread.text;

import android.content.DialogInterface;

import com.pelnevex.book.ApplicationInit;

final class NoteDialogCancelListener implements DialogInterface.OnCancelListener {
    final NoteEditDialogListener owner;

    NoteDialogCancelListener(NoteEditDialogListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        owner.owner.activity.textDraw.setNoteEditing(false);
        ApplicationInit.setCurrentFavorite(null);
        dialog.dismiss();
        owner.owner.activity.textDraw.setPopWndShowing(false);
        System.gc();
    }
}
