/*
 * Flips the clicked view's selected state on each click and writes the new value to the assist
 * preference through UpdatePrefs, so the checkbox and the stored setting stay in step.
 */
package com.pelnevex.book.update;

import android.view.View;

/**
 * 改为SmartUpdate按钮监听器
 * 
 */
final class AssistToggleListener implements View.OnClickListener {
    
    final UpdateChecker checker;
    
    AssistToggleListener(UpdateChecker checker) {
        this.checker = checker;
    }
    
    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        boolean checked = v.isSelected() ? false : true;
        v.setSelected(checked);
        UpdatePrefs.setAssistEnabled(checked);
    }
    
}
