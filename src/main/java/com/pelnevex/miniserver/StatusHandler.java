/*
 * Applies server start results on the main thread. A started message lights the status and shows
 * the URL; a failed one turns it off, shows the reason and toasts the failure text.
 */
package com.pelnevex.miniserver;

import android.os.Handler;
import android.os.Message;

import com.pelnevex.book.common.ToastUtil;

final class StatusHandler extends Handler {
    final FileTransferActivity activity;

    StatusHandler(FileTransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case FileTransferActivity.MSG_SERVER_STARTED: {
                Object status = msg.obj;
                // When obj is not a String the status update is skipped; on failure the toast is
                // still shown.
                if (status != null && status instanceof String) {
                    activity.updateStatus(true, (String)status);
                }
                break;
            }
            case FileTransferActivity.MSG_SERVER_FAILED: {
                Object reason = msg.obj;
                if (reason != null && reason instanceof String) {
                    activity.updateStatus(false, (String)reason);
                }
                ToastUtil.show(activity.getString(R.string.filetransfer_start_failed));
                break;
            }
        }
    }
}
