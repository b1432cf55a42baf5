package com.pelnevex.book.common.view;

/**
 * Told each progress an AnimateProgressBar takes.
 */
public interface ProgressChangeListener {
    void onProgressChanged(int progress);
}
