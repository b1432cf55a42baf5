/*
 * Shows the edit button in edit mode and hides it with GONE otherwise, then passes the new mode to
 * the bookshelf adapter when one exists.
 */
package com.pelnevex.book.bookshelf.newbookshelf;

import android.view.View;

final class VisibilityListener implements EditModeListener {

     final NewBookshelf owner;

      VisibilityListener( NewBookshelf shelf )
     {
        super();
        this.owner = shelf;
    }

    @Override
    public void onEditModeChanged(boolean editMode) {
        owner.editButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
        if (owner.bookshelfAdapter != null)
            {
            owner.bookshelfAdapter.onEditModeChanged(editMode);
            }

        }
}
