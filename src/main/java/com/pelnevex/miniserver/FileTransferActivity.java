/*
 * Hosts the Wi-Fi file transfer screen. When Wi-Fi is connected, a ServerStartTask thread calls
 * startServer, which posts MSG_SERVER_STARTED with the server URL or MSG_SERVER_FAILED to
 * StatusHandler, and StatusHandler updates the status bar on the main thread. The resumed flag
 * limits each instance to one start attempt, whether from onCreate or onResume. The action button
 * and the back key both lead to stopAndExit, which stops the server or, while an upload runs, asks
 * first through StopConfirmListener and CancelConfirmListener.
 */
package com.pelnevex.miniserver;

import android.app.Activity;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.common.widget.dialog.DialogBuilder;
import com.pelnevex.book.download.NetworkState;
import com.pelnevex.book.AppConfig;
import com.pelnevex.book.systembar.TranslucentBarHelper;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.util.storage.StoragePaths;

import java.util.Locale;

public class FileTransferActivity extends BaseActivity {

    // 加载 miniserver 本地库
    static {
        // Runs once, when the class is first loaded, before onCreate can start the server.
        ViewUtils.loadLibrary("miniserver");
    }

    private TextView hintView;
    private TextView actionButton;
    private LinearLayout statusLayout;
    private TextView statusText;

    private boolean serverRunning = false;
    private Activity activity = this;
    /**
     * onCreate sets this in both branches before onResume runs, so the start in onResume is
     * skipped for this instance.
     */
    private boolean resumed = false;
    private View.OnClickListener actionClickListener = new StopButtonListener(this);
    private Handler uiHandler = new StatusHandler(this);

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.filetransfer_layout);

        // 沉浸式导航栏
        TranslucentBarHelper.setup(this);

        View contentRoot = findViewById(R.id.content_root);
        TranslucentBarHelper.adjustContent(contentRoot);

        View toolbar = findViewById(R.id.toolbar);
        TranslucentBarHelper.adjustTitleBar(toolbar);

        // 根据配置选择不同的提示语
        int resid = AppConfig.getInstance().isAlternateMode() ? R.string.filetransfer_hint2 : R.string.filetransfer_hint;

        // 从字体页面进入时使用特殊提示语
        Bundle extras = new Bundle();
        extras = getIntent().getExtras();
        boolean fromTypeFace = extras != null ? extras.getBoolean("fromTypeFace", false) : false;

        hintView = (TextView)findViewById(R.id.hint_view);
        hintView.setText(fromTypeFace ? R.string.filetransfer_hint3 : resid);

        actionButton = (TextView)findViewById(R.id.btn_action);
        actionButton.setOnClickListener(actionClickListener);

        // 状态栏
        statusLayout = (LinearLayout)findViewById(R.id.status_layout);
        statusText = (TextView)findViewById(R.id.status_text);
        updateStatus(false, null);

        // 导向页面
        final View guideButton = findViewById(R.id.guide_button);
        guideButton.setOnClickListener(new GuideButtonListener(this, fromTypeFace));

        // 根据网络状态决定是否开启服务器，已连上网络则启动服务
        if (!NetworkState.isWifiConnected()) {
            // Without Wi-Fi no server is started; the failure text goes through uiHandler, so the
            // status bar and toast change just as they do for a failed start.
            resumed = true;
            serverRunning = false;
            if (uiHandler != null) {
                Message msg = uiHandler.obtainMessage();
                msg.what = MSG_SERVER_FAILED;
                msg.obj = getString(R.string.filetransfer_start_failed);
                setResult(RESULT_CANCELED, null);
                uiHandler.sendMessage(msg);
            }
        } else {
            resumed = true;
            new Thread(new ServerStartTask(this)).start();
        }
    }

    static final int MSG_SERVER_STARTED = 7070;
    static final int MSG_SERVER_FAILED = 7080;

    /**
     * Runs on the ServerStartTask thread. The server counts as running only if httpStart returned
     * 0 and the stored Wi-Fi address is not 0.0.0.0.
     */
    final void startServer() {
        String path = StoragePaths.getRootPath();
        serverRunning = JNIInterface.startServer(path, path, activity);
        
        Message msg = new Message();
        String IP = JNIInterface.getIpAddress2();
        if (IP.equalsIgnoreCase("0.0.0.0")) {
            serverRunning = false;
        }
        if (serverRunning) {
            int port = JNIInterface.getListeningPort();
            msg.what = MSG_SERVER_STARTED;
            msg.obj = port == 80 ? String.format("http://%s", IP) : String.format(Locale.US, "http://%s:%d", IP, port);
            setResult(RESULT_OK, null);
        } else {
            msg.what = MSG_SERVER_FAILED;
            msg.obj = getString(R.string.filetransfer_start_failed);
            setResult(RESULT_CANCELED, null);
        }

        if (uiHandler != null) {
            uiHandler.sendMessage(msg);
        }
    }

    /**
     * A null or empty status leaves the current text unchanged; views not yet found are skipped.
     */
    final void updateStatus(boolean running, String status) {
        if (statusLayout != null) {
            int id = running ? R.drawable.bg_server_on : R.drawable.bg_server_off;
            statusLayout.setBackgroundResource(id);
        }
        if (statusText != null && !TextUtils.isEmpty(status)) {
            statusText.setText(status);
        }
    }

    public String getIPAddress() {
        WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int i = wifiInfo.getIpAddress();
        return new StringBuilder().append(i & 0xFF).append(".")
                .append((i >> 8) & 0xFF).append(".")
                .append((i >> 16) & 0xFF).append(".")
                .append((i >> 24) & 0xFF).toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!resumed) {
            resumed = true;
            new Thread(new ServerStartTask(this)).start();
        }
    }

    @Override
    public void onSkinChanged(boolean night) {
        super.onSkinChanged(night);
    }

    /**
     * While an upload is in progress it shows a dialog and returns without finishing. Otherwise it
     * calls httpStop(false); an exception from the native calls is logged, and finish still runs.
     */
    final void stopAndExit() {
        if (serverRunning) {
            try {
                // 如果有文件在上传，显示提示
                if (JNIInterface.httpIsUploadfile() > 0) {
                    new DialogBuilder(this).setTitle(R.string.filetransfer_exit_title).setMessage(R.string.anotation_skin_change_common).setPositiveButton(R.string.action_ok, new StopConfirmListener(this)).setNegativeButton(R.string.action_cancel, new CancelConfirmListener(this)).show();
                    return;
                } else {
                    JNIInterface.httpStop(false);
                }
            } catch (Exception e) {
                Logger.e(e);
            }
        }
        finish();
    }

    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event) {
        switch (keyCode) {
        // Back is consumed so it takes the same stop path as the action button.
        case KeyEvent.KEYCODE_BACK: // 返回键
            stopAndExit();
            return true;
        default:
            return super.onKeyDown(keyCode, event);
        }
    }
}
