/*
 * Flips the clicked view's selected state on each click and writes the new value to the no-hint
 * preference, so the checkbox shown by promptDownload matches the stored setting.
 */
package com.pelnevex.book.update;

import android.view.View;

/**
 * 无提示按钮监听器
 * 
 */
final class NoHintToggleListener implements View.OnClickListener {
    
    final UpdateChecker checker;
    
    NoHintToggleListener(UpdateChecker checker) {
        this.checker = checker;
    }
    
    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        boolean checked = v.isSelected() ? false : true;
        v.setSelected(checked);
        UpdatePrefs.setNoHintEnabled(checked);
    }
    
}
