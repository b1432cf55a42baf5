/*
 * Runnable that passes the owning viewer's book id and a fresh screen capture to
 * AssetCopier.copyAssets, with true as the last argument.
 */
package com.pelnevex.book.bookread.text;

import com.pelnevex.book.util.file.AssetCopier;

final class AutoDownloadRunnable implements Runnable {
    final TextViewerActivity owner;

    AutoDownloadRunnable(TextViewerActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        AssetCopier.copyAssets(this.owner.bookId, this.owner.captureScreen(), true);
    }
}
