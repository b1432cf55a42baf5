/*
 * Runnable that clears the AssetCopier cache and then sets BookFlipAnimator's flipping flag to
 * false, in that order.
 */
package com.pelnevex.book.bookread.text;

import com.pelnevex.book.bookflip.BookFlipAnimator;
import com.pelnevex.book.util.file.AssetCopier;

final class CacheCleanRunnable implements Runnable {
    final TextViewerActivity owner;

    CacheCleanRunnable(TextViewerActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        AssetCopier.clearCache();
        BookFlipAnimator.setFlipping(false);
    }
}
