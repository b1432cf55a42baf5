/*
 * Handler for the later-download button of the prompt built in UpdateChecker.promptDownload. Its
 * onClick has no body, so pressing the button runs no code here and the stored checker is not
 * read.
 */
package com.pelnevex.book.update;

import android.content.DialogInterface;

/**
 * 稍后下载按钮监听器
 * 
 */
final class CancelClickListener implements DialogInterface.OnClickListener {
    
    final UpdateChecker checker;
    
    CancelClickListener(UpdateChecker checker) {
        this.checker = checker;
    }
    
    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
    
}
