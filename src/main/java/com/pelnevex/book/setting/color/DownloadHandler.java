package com.pelnevex.book.setting.color;

import android.os.Handler;
import android.os.Message;

import com.pelnevex.book.R;
import com.pelnevex.book.common.ToastUtil;

/** Shows the waiting indicator while a scheme downloads and tells how the download ended. */
final class DownloadHandler extends Handler {
    static final int MSG_START = 1;
    static final int MSG_DONE = 2;
    static final int MSG_FAILED = 3;

    final ColorSchemeDownloadActivity activity;

    DownloadHandler(ColorSchemeDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_START:
                activity.showWaiting(R.string.loading_wait);
                break;
            case MSG_DONE:
                activity.hideWaiting();
                ToastUtil.show(R.string.dl_alreay_download);
                break;
            case MSG_FAILED:
                activity.hideWaiting();
                ToastUtil.show(R.string.network_down2);
                break;
            default:
                break;
        }
    }
}
