/*
 * Opens FileTransferActivity. When Wi-Fi is connected, it first prepares the server's asset files
 * on a background thread and shows a waiting indicator meanwhile. launch stores its arguments in
 * fields that LaunchHandler reads once ServerInitTask finishes, so a second launch before then
 * replaces the first call's target.
 */
package com.pelnevex.miniserver;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.download.NetworkState;

public final class ServerLauncher {
    static ServerLauncher instance;

    Handler handler;
    Activity activity;
    Bundle extras;
    int requestCode;
    boolean needsWaiting;

    private ServerLauncher() {
        // The handler binds to the looper of the thread that first calls getInstance.
        handler = new LaunchHandler(this);
    }

    public static ServerLauncher getInstance() {
        if (instance == null) {
            instance = new ServerLauncher();
        }
        return instance;
    }

    /**
     * 启动文件传输页面
     * 
     * @param activity 接受启动结果的Activity实例
     * @param extras 启动FileTransferActivity需要传递的参数
     * @param requestCode 大于0时以startActivityForResult启动
     */
    public final void launch(Activity activity, Bundle extras, int requestCode) {
        this.activity = activity;
        this.extras = extras;
        this.requestCode = requestCode;

        needsWaiting = NetworkState.isWifiConnected();
        if (needsWaiting && activity instanceof BaseActivity) {
            ((BaseActivity) activity).showWaiting(0);
        }
        new Thread(new ServerInitTask(this, activity)).start();
    }
}
