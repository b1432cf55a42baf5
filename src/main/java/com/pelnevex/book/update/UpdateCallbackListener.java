/*
 * Receives the result of the UpdateManager check started in CheckThread and forwards it to the
 * checker's handler. It first posts a hide-waiting step, then stores the response on the info only
 * when response.a is 1 or 2, clearing it otherwise. If notify is set, it posts a
 * ShowResultRunnable, so the download prompt sees whatever response was stored.
 */
package com.pelnevex.book.update;

import com.nd.android.smartupdate.CallbackListener;
import com.nd.android.smartupdate.Response;

/**
 * SmartUpdate回调接口实现类
 * 
 */
final class UpdateCallbackListener implements CallbackListener {
    
    final CheckThread thread;
    
    private final UpdateInfo info;
    private final boolean notify;
    
    UpdateCallbackListener(CheckThread checkThread, UpdateInfo info, boolean notifyResult) {
        this.thread = checkThread;
        this.info = info;
        this.notify = notifyResult;
    }
    
    /* (non-Javadoc)
     * @see com.nd.android.smartupdate.CallbackListener#a(com.nd.android.smartupdate.Response)
     */
    @Override
    public void a(Response response) {
        thread.checker.post(new HideWaitingRunnable(thread.checker, thread.checker.showProgress));// 隐藏等待框
        // Values 1 and 2 are the only outer values that UpdateActionListener's assist branch acts
        // on, so any other value is stored as null and sends that listener down its direct path.
        switch (response.a) {
            case 1:
            case 2:
                if (info != null) {
                    info.setResponse(response);
                }
                // 显示检测结果
                if (notify) {
                    thread.checker.post(new ShowResultRunnable(thread.checker, info));
                }
                break;
                
            default:
                if (info != null) {
                    info.setResponse(null);
                }
                // 显示检测结果
                if (notify) {
                    thread.checker.post(new ShowResultRunnable(thread.checker, info));
                }
                break;
        }
        return;
    }
    
}
