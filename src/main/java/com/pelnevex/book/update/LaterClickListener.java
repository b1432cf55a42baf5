/*
 * Cancel button handler for the retry dialog that UpdateActionListener builds when response.b is 2
 * or 3. Its onClick has no body, so pressing it triggers nothing further from this class.
 */
package com.pelnevex.book.update;

import android.content.DialogInterface;

/**
 * 取消按钮监听器
 * 
 */
final class LaterClickListener implements DialogInterface.OnClickListener {
    
    @SuppressWarnings("unused")
    final UpdateChecker checker;
    
    LaterClickListener(UpdateChecker checker) {
        this.checker = checker;
    }
    
    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
    
}
