/*
 * Click handler that opens a file through BookFileUtils. It prefers its own path and falls back to
 * the viewer's filePath, and does nothing when both are null or empty.
 */
package com.pelnevex.book.bookread.text;

import android.text.TextUtils;
import android.view.View;

import com.pelnevex.book.bookshelf.BookFileUtils;

import java.io.File;

final class OpenFileClickListener implements View.OnClickListener {
    final TextViewerActivity owner;
    private final String path;

    OpenFileClickListener(TextViewerActivity owner, String path) {
        this.owner = owner;
        this.path = path;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        if (!TextUtils.isEmpty(this.path)) {
            BookFileUtils.openFile(this.owner, new File(this.path));
        } else if (!TextUtils.isEmpty(this.owner.filePath)) {
            BookFileUtils.openFile(this.owner, new File(this.owner.filePath));
        }
    }
}
