package com.pelnevex.book.bookshelf;

import android.view.View;

final class AddGuideLongClickListener implements View.OnLongClickListener {
    /**
     * The command and data handling class, hosting this click listener.
     */
    final BookShelfAddGuide host;

    /**
     * Creates the add guide long-click listening to handle the user actions.
     * @param host
     *            tells which object we are binding this listener to.
     */
    AddGuideLongClickListener(BookShelfAddGuide host) {
        this.host = host;
    }
    
    /**
     * Consumes every long click.
     */
    @Override
    public final boolean onLongClick(View v) {
        // Returning true marks the long click as handled, so no normal click follows when the
        // finger is lifted.
        return true;
    }
}
