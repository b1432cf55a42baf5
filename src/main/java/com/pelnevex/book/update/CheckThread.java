/*
 * Background thread started by UpdateChecker.startCheck: it fetches update info over the network,
 * then hands each UI step back to the checker's handler through post. On a successful fetch that
 * has a download URL, it posts a hide-waiting step and, because notifyResult is set, a show-result
 * step that leads to promptDownload. When the status is 0 but there is no URL, or when the fetch
 * failed, it hides the waiting box and shows a toast, preferring the server's content text over a
 * default string.
 */
package com.pelnevex.book.update;

import android.text.TextUtils;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.R;
import com.pelnevex.booklib.log.Logger;
import com.nd.android.smartupdate.CallbackListener;
import com.nd.android.smartupdate.UpdateManager;

/**
 * 联网检测线程
 * 
 */
final class CheckThread extends Thread {
    
    final UpdateChecker checker;
    
    private final boolean useSmartUpdate = false;
    /**
     * Held constant at true, so every successful fetch that has a URL posts a ShowResultRunnable
     * after the hide step.
     */
    private final boolean notifyResult = true;

    CheckThread(UpdateChecker checker) {
        super();
        this.checker = checker;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Thread#run()
     */
    @Override
    public void run() {
        super.run();

        // 联网获取更新信息
        final UpdateInfo info = checker.fetchUpdateInfo(checker.currentVersion);
        
        // 检测是否成功
        if (info != null && info.getStatus() == 0) {
            // 发现新版本
            if (!TextUtils.isEmpty(info.getFileUrl())) {

                if (useSmartUpdate) {
                    UpdateManager.a();
                    if (UpdateManager.a(checker.activity, "136")) {
                        // SmartUpdate接入
                        UpdateManager.a();
                        UpdateManager.b();
                        UpdateManager.a();
                        UpdateManager.c();
                        // 调用SmartUpdate的联网检测更新接口
                        CallbackListener cb = new UpdateCallbackListener(this, info, notifyResult);
                        UpdateManager.a();
                        UpdateManager.a(checker.activity, cb);
                    } else {
                        Logger.error("SmartUpdate is not valid!");
                        checker.post(new HideWaitingRunnable(checker, checker.showProgress));
                        if (info != null) {
                            info.setResponse(null);
                        }
                        // 显示检测结果
                        if (notifyResult) {
                            checker.post(new ShowResultRunnable(checker, info));
                        }
                    }
                } else {
                    // Hiding is posted before the result because runnables posted from one thread
                    // to the same handler run in posting order, so the waiting box is gone before
                    // the prompt appears.
                    checker.post(new HideWaitingRunnable(checker, checker.showProgress));
                    if (info != null) {
                        // Clearing the response hides the assist checkbox in promptDownload and
                        // sends UpdateActionListener down its direct install or download path.
                        info.setResponse(null);
                    }
                    // 显示检测结果
                    if (notifyResult) {
                        // ShowResultRunnable runs on the handler's thread, where it may bind the
                        // slide menu and then calls promptDownload.
                        checker.post(new ShowResultRunnable(checker, info));
                    }
                }
                
            // 没有可下载的新版本
            } else {
                // Status 0 with an empty file URL means there is nothing to download; the toast
                // that follows uses the server content if there is any, otherwise the
                // busy_internet string formatted with the app name.
                checker.post(new HideWaitingRunnable(checker, checker.showProgress));// 隐藏等待框
                // 默认提示信息
                String message = ApplicationInit.appContext.getString(R.string.busy_internet, ApplicationInit.appContext.getString(R.string.app_name));
                // 如果服务器有返回提示信息，则优先显示服务器返回的提示信息
                if (!TextUtils.isEmpty(info.getContent())) {
                    message = info.getContent();
                }
                // 显示消息提示框
                UpdateChecker.showMessage(message, checker.showProgress);
            }
        // 检测失败
        } else {
            // fetchUpdateInfo returns a fresh object rather than null, so on this path info has a
            // nonzero status; its content may still hold text parsed before an exception.
            checker.post(new HideWaitingRunnable(checker, checker.showProgress));// 隐藏等待框
            // 检测失败
            String message = ApplicationInit.appContext.getString(R.string.update_failure);
            // 如果服务器有返回提示信息，则优先显示服务器返回的提示信息
            if (!TextUtils.isEmpty(info.getContent())) {
                message = info.getContent();
            }
            // 显示消息提示框
            UpdateChecker.showMessage(message, checker.showProgress);
        }
    }
}
