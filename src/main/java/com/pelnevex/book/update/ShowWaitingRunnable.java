/*
 * Posted by startCheck before the check thread starts, so it runs on the handler's thread ahead of
 * any hide step. It shows the waiting box with argument 0, but only when the progress flag is true
 * and the activity is a BaseActivity.
 */
package com.pelnevex.book.update;

import com.pelnevex.book.BaseActivity;

/**
 * 显示等待框
 * 
 */
final class ShowWaitingRunnable implements Runnable {
    
    final UpdateChecker checker;
    
    private final boolean enabled;

    ShowWaitingRunnable(UpdateChecker checker, boolean showProgress) {
        this.checker = checker;
        this.enabled = showProgress;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        if (checker.activity != null && checker.activity instanceof BaseActivity && enabled) {
            ((BaseActivity)checker.activity).showWaiting(0);
        }
    }
    
}
