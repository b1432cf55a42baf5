/*
 * Click handler for the attachment detail text in promptDownload's dialog. Each click flips the
 * view's selected state, and UpdateActionListener later reads that state to decide whether to
 * start PushAppDownloadService.
 */
package com.pelnevex.book.update;

import android.view.View;

/**
 * 附带应用复选框监听器
 * 
 */
final class DetailToggleListener implements View.OnClickListener {
    
    final UpdateChecker checker;
    
    DetailToggleListener(UpdateChecker checker) {
        this.checker = checker;
    }
    
    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        boolean checked = v.isSelected() ? false : true;
        v.setSelected(checked);
    }
    
}
