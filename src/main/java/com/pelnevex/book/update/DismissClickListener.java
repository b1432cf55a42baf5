/*
 * Cancel button handler for UpdateChecker.showNoticeDialog. Its onClick has no body, so choosing
 * cancel runs no code of its own, and the stored checker is not read.
 */
package com.pelnevex.book.update;

import android.content.DialogInterface;

/**
 * 取消按钮监听器
 * 
 */
final class DismissClickListener implements DialogInterface.OnClickListener {
    
    final UpdateChecker checker;
    
    DismissClickListener(UpdateChecker checker) {
        this.checker = checker;
    }
    
    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
    
}
