/*
 * Ends a note-taking session from a menu and closes colorPopup as the last step.
 */
package com.pelnevex.book.bookread.text;

import android.view.View;

import com.pelnevex.book.ApplicationInit;

/**
 * Records the current favourite, then stops note taking and redraws the notes.
 */
final class ReloadListener implements View.OnClickListener {
    final MenuMessageHandler owner;

    ReloadListener(MenuMessageHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.activity.recordFavorite(ApplicationInit.getCurrentFavorite());
        owner.activity.textDraw.setNoting(false);
        owner.activity.textDraw.cancelNoting();
        // Note-taking is switched off before cancelNoting runs. setBookNotes is then bracketed by
        // beforeNotesChanged and afterNotesChanged, as NoteDeleteListener does, before the redraw.
        owner.activity.textDraw.beforeNotesChanged();
        owner.activity.textDraw.setBookNotes();
        owner.activity.textDraw.afterNotesChanged();
        owner.activity.textDraw.invalidate();
        owner.activity.colorPopup.dismiss();
    }
}
