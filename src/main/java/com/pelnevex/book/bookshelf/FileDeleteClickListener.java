/*
 * Dialog button listener that deletes the shelf entry at a fixed position from both the panel's
 * file store and the adapter's list, unchecks the cover view and then refreshes the grid.
 */
package com.pelnevex.book.bookshelf;

import android.content.DialogInterface;

import com.pelnevex.book.R;

final class FileDeleteClickListener implements DialogInterface.OnClickListener {
    private final int position;
    final FileGridAdapter adapter;

    FileDeleteClickListener(FileGridAdapter gridAdapter, int position) {
        this.adapter = gridAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The store is updated before the list removal because the file is looked up by its
        // position in the list.
        this.adapter.panel.fileStore.remove(this.adapter.files.get(this.position));
        this.adapter.files.remove(this.position);
        ((BookShelfImageView) this.adapter.panel.rootView.findViewById(R.id.cover)).setChecked(false);
        this.adapter.notifyDataSetChanged();
    }
}
