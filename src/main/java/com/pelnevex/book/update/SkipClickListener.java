/*
 * Cancel button handler for the three-button dialog that UpdateActionListener builds when
 * response.a is 2 and response.b is 1. Its onClick has no body, so choosing it runs nothing
 * further.
 */
package com.pelnevex.book.update;

import android.content.DialogInterface;

/**
 * 暂不更新按钮监听器
 * 
 *
 */
final class SkipClickListener implements DialogInterface.OnClickListener {
    
    final UpdateChecker checker;
    
    SkipClickListener(UpdateChecker checker) {
        this.checker = checker;
    }
    
    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
    
}
