/*
 * Switches the shelf between directory view and root view. Entering a directory hides
 * bookshelfBar, shows shelfBar and the empty view, shows the directory name and turns sliding off;
 * reaching the root reverses each of these.
 */
package com.pelnevex.book.bookshelf.newbookshelf;

import android.view.View;

import com.pelnevex.book.home.ShuCheng;

final class EmptyStateListener implements DirectoryListener {
    final NewBookshelf owner;

    EmptyStateListener( NewBookshelf shelf )
    {
        super();
        this.owner = shelf;
    }

    @Override
    public void onDirectoryChanged(String dirName) {

            owner.setCurrentDirNum(0);
            owner.bookshelfBar.setVisibility(View.INVISIBLE);
            owner.shelfBar.setVisibility(View.VISIBLE);
            owner.emptyView.setVisibility(View.VISIBLE);
            owner.badgeText.setText(dirName);
            ShuCheng.setSlidingEnabledStatic(false);
            owner.shelfShown = true;
            // The adapter's keep-selection flag is copied from shelfShown, so the two stay in
            // step.
            owner.adapter.setKeepSelection(owner.shelfShown);
                }

        @Override
        public void onRootReached(){
            // The root uses directory number -2 and an empty badge.
            owner. setCurrentDirNum(-2);
            owner.bookshelfBar.setVisibility(View.VISIBLE);
            owner.shelfBar.setVisibility(View.INVISIBLE);
            owner.emptyView.setVisibility(View.INVISIBLE);
            owner.badgeText.setText("");
            ShuCheng.setSlidingEnabledStatic(true);
            owner.shelfShown = false;
            owner.adapter.setKeepSelection(owner.shelfShown);
        }

    }
