/*
 * Runs on the checker's handler thread after a check. For a non-null info it first passes the info
 * to a SuperBookshelfActivity host through bindSlideMenuListener, then asks the checker to show
 * the download prompt; a null info does nothing.
 */
package com.pelnevex.book.update;

import com.pelnevex.book.bookshelf.SuperBookshelfActivity;

/**
 * 显示检测结果
 * 
 */
final class ShowResultRunnable implements Runnable {
    
    final UpdateChecker checker;
    
    private final UpdateInfo info;

    ShowResultRunnable(UpdateChecker checker, UpdateInfo info) {
        this.checker = checker;
        this.info = info;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        if (info != null) {
            if (checker.activity != null && checker.activity instanceof SuperBookshelfActivity) {
                ((SuperBookshelfActivity)checker.activity).bindSlideMenuListener(info);
            }
            checker.promptDownload(info);
        }
    }
    
}
