/*
 * Neutral button handler of the three-button dialog that UpdateActionListener builds. When the
 * checker still holds an activity, it calls UpdateManager.a() and then the three-argument a with
 * that activity, updateCallback and fallbackCallback.
 */
package com.pelnevex.book.update;

import android.content.DialogInterface;

import com.nd.android.smartupdate.UpdateManager;

/**
 * 更新按钮监听器
 * 
 */
final class ConfirmUpdateListener implements DialogInterface.OnClickListener {
    
    final UpdateChecker checker;
    
    ConfirmUpdateListener(UpdateChecker checker) {
        this.checker = checker;
    }
    
    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (checker.activity != null) {
            UpdateManager.a();
            UpdateManager.a(checker.activity, checker.updateCallback, checker.fallbackCallback);
        }
    }
    
}
