package com.pelnevex.book.browser.filebrowser;

import android.content.DialogInterface;

import java.io.File;

/**
 * Confirm button of the move prompt. It dismisses the prompt, then has the browser move source to
 * target.
 */
final class MoveConfirmListener implements DialogInterface.OnClickListener {

    /**
     * 'FileBrowser' instance.
     */
    final FileBrowser browser;

    /**
     * Source file.
     */
    final private File source;

    /**
     * Target file.
     */
    final private File target;

    /**
     * Constructor.
     * @param instance   'FileBrowser' instance.
     * @param srcFile    Source file.
     * @param targetFile Target file.
     */
    MoveConfirmListener(FileBrowser instance, File srcFile, File targetFile) {
        this.browser = instance;
        this.source = srcFile;
        this.target = targetFile;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.browser.moveFile(this.source, this.target);
    }
}
