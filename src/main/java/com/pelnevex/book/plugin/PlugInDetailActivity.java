/*
 * Shows one plug-in and installs or removes it. onCreate either fetches the plug-in on a
 * PlugInDetailLoadThread or takes it from the intent's data extra and posts message 2000. The
 * static helpers showPlugInInfo and showNetError then fill the detail panel or the error panel.
 * Installing goes through downloadOrInstall, which uses a file already on disk or starts a
 * download, and installPlugIn completes the job from the downloaded file. uninstall deletes a
 * library file or asks the system to remove an app, and the download service is bound in each
 * onResume and unbound in onPause.
 */
package com.pelnevex.book.plugin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnevex.book.ActivityType;
import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.bookread.ndb.store.DownloadStore;
import com.pelnevex.book.common.ServiceManager;
import com.pelnevex.book.download.DownloadCallback;
import com.pelnevex.book.download.DownloadData;
import com.pelnevex.book.download.DownloadService;
import com.pelnevex.book.download.DownloadServiceConnection;
import com.pelnevex.book.systembar.TranslucentBarHelper;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.util.skin.SkinManager;
import com.pelnevex.book.zone.ndaction.DownloadActionHelper;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.util.storage.StoragePaths;
import com.pelnevex.netprotocol.NdPlugInData;

import java.io.File;

public class PlugInDetailActivity extends BaseActivity {

    /**
     * Error page built by showNetError; it stays null until a network error is shown.
     */
    NetErrorPage installerView;
    Intent intent;
    NdPlugInData.PlugInData plugIn;
    DownloadService downloadTask;
    /**
     * Passed to NetErrorPage.create as the error page's callback.
     */
    PlugInConfirmCallback downloadListener;
    android.view.View.OnClickListener buttonClickListener;
    DownloadCallback downloadCallback;
    Handler handler;
    /**
     * Mapped library file name, set by uninstall for type 1 plug-ins.
     */
    String installFileName;
    /**
     * Read from the install_at_once extra, which defaults to true. updateView clears it after
     * scheduling one automatic install message.
     */
    private boolean installAtOnce;
    private DownloadServiceConnection downloadConnection;
    /**
     * Result of the bind in onResume; onPause unbinds only when it is true.
     */
    private boolean bound;

    /**
     * The handler and listeners are created before onCreate so they are ready when onCreate wires
     * the back button.
     */
    public PlugInDetailActivity() {
        installerView = null;
        downloadTask = null;
        downloadListener = new PlugInDetailConfirmCallback(this);
        buttonClickListener = new PlugInDetailClickListener(this);
        downloadCallback = new PlugInDownloadListener(this);
        handler = new PlugInDetailHandler(this);
    }

    @Override
    public ActivityType getActivityType() {
        return ActivityType.plugin_detail;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(0x7f0300a6);
        TranslucentBarHelper.init(this);
        TranslucentBarHelper.fitTitleBar(findViewById(R.id.top));
        TranslucentBarHelper.fitContentView(findViewById(R.id.content));
        intent = getIntent();
        // Both extras default to true, so an intent with neither one fetches the plug-in and later
        // schedules the delayed message in updateView.
        installAtOnce = intent.getBooleanExtra("install_at_once", true);
        // When need_get_info is false, the plug-in must arrive as a Serializable data extra, and
        // message 2000 is posted instead of starting a load thread.
        if (intent.getBooleanExtra("need_get_info", true)) {
            try {
                (new PlugInDetailLoadThread(this)).start();
            } catch (Exception exception) {
                // A failure to start the thread is only logged, so both panels stay hidden as set
                // below.
                Logger.error(exception);
            }
        } else {
            plugIn = (com.pelnevex.netprotocol.NdPlugInData.PlugInData) getIntent().getSerializableExtra("data");
            handler.sendEmptyMessage(2000);
        }
        // Both panels start hidden; showPlugInInfo or showNetError later reveals one of them.
        findViewById(R.id.panel_right).setVisibility(View.GONE);
        findViewById(R.id.panel_error).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.name_label)).setText(0x7f0a025a);
        findViewById(R.id.common_back).setOnClickListener(buttonClickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes install state only once the info panel is visible, that is after
        // showPlugInInfo has run, so state that changed while paused is picked up.
        if (findViewById(R.id.panel_right) != null && findViewById(R.id.panel_right).getVisibility() == View.VISIBLE)
            updateView();
        // A new connection is created on each resume, replacing the one that onPause unbound.
        downloadConnection = new PlugInDetailBinderCallback(this);
        bound = ServiceManager.getInstance().startAndBindService(getApplicationContext(), com.pelnevex.book.download.DownloadManagerService.class, downloadConnection);
    }

    @Override
    public void onSkinChanged(boolean isAfterSystemSwitch) {
        super.onSkinChanged(isAfterSystemSwitch);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (bound) {
            ServiceManager servicemanager = ServiceManager.getInstance();
            android.content.Context context = getApplicationContext();
            com.pelnevex.book.download.DownloadServiceConnection downloadserviceconnection = downloadConnection;
            boolean stopService;
            // The last argument to unbindService is true only when DownloadStore reports no
            // download in progress.
            if (!DownloadStore.isDownloading())
                stopService = true;
            else
                stopService = false;
            servicemanager.unbindService(context, com.pelnevex.book.download.DownloadManagerService.class, downloadserviceconnection, stopService);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyevent) {
        return super.dispatchKeyEvent(keyevent);
    }

    /**
     * plugIn must already be set, because its name, size and remark are read without a null check.
     * One listener serves the install, uninstall and progress views as well as the back button.
     */
    static void showPlugInInfo(PlugInDetailActivity activity) {
        activity.findViewById(R.id.panel_right).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.panel_error).setVisibility(View.GONE);
        ((TextView) activity.findViewById(R.id.name_label)).setText(activity.plugIn.getName());
        // A failure while loading the thumbnail is logged and the rest of the panel is still
        // filled.
        try {
            PlugInFileHelper.loadThumbnail(activity.plugIn, (ImageView) activity.findViewById(R.id.poster));
        } catch (Exception exception) {
            Logger.error("try catch exception.");
        }
        ((TextView) activity.findViewById(R.id.name)).setText(activity.plugIn.getName());
        ((TextView) activity.findViewById(R.id.size)).setText(activity.plugIn.getSize());
        ((TextView) activity.findViewById(R.id.remark)).setText(activity.plugIn.getRemark());
        activity.findViewById(R.id.btn_install).setOnClickListener(activity.buttonClickListener);
        activity.findViewById(R.id.btn_uninstall).setOnClickListener(activity.buttonClickListener);
        activity.findViewById(R.id.pgb_installing).setOnClickListener(activity.buttonClickListener);
        activity.updateView();
    }

    /**
     * Hides the detail panel, shows the error panel and builds a fresh NetErrorPage inside it with
     * downloadListener as its callback, replacing any earlier page.
     */
    static void showNetError(PlugInDetailActivity activity) {
        activity.findViewById(R.id.panel_right).setVisibility(View.GONE);
        LinearLayout layout = (LinearLayout) activity.findViewById(R.id.panel_error);
        layout.setVisibility(View.VISIBLE);
        activity.installerView = NetErrorPage.create(activity, layout, activity.downloadListener);
        activity.installerView.show();
    }

    /**
     * Does nothing while plugIn is null. Visibility 8 is View.GONE and 0 is View.VISIBLE.
     */
    final void updateView() {
        if (plugIn != null) {
            // The used flag is refreshed from disk first, so exactly one of the install and
            // uninstall buttons shows: uninstall for an installed plug-in, install otherwise.
            boolean installed = PlugInFileHelper.isInstalled(plugIn);
            plugIn.setUsed(installed);
            findViewById(R.id.btn_install).setVisibility(plugIn.isUsed() ? 8 : 0);
            findViewById(R.id.btn_uninstall).setVisibility(plugIn.isUsed() ? 0 : 8);
            findViewById(R.id.img_state).setSelected(plugIn.isUsed());
            findViewById(R.id.tv_state).setSelected(plugIn.isUsed());
            ((TextView) findViewById(R.id.tv_state)).setText(plugIn.isUsed() ? 0x7f0a0260 : 0x7f0a0261);
            // The progress panel is hidden, and a new PlugInDownloadScanThread is started on each
            // call.
            findViewById(R.id.panel_pgb).setVisibility(View.GONE);
            try {
                (new PlugInDownloadScanThread(this)).start();
            } catch (Exception exception) {
                Logger.error(exception);
            }
            // Only the first updateView after creation can schedule message 1400, 300 ms later.
            // The flag is cleared first so that later resumes do not schedule it again.
            if (installAtOnce) {
                installAtOnce = false;
                handler.sendEmptyMessageDelayed(1400, 300L);
            }
        }
    }

    // Installs from an already downloaded file if present, otherwise starts the download.
    static void downloadOrInstall(PlugInDetailActivity activity) {
        // Swaps the buttons for the progress panel and clears the status text before choosing a
        // route.
        activity.findViewById(R.id.btn_install).setVisibility(View.GONE);
        activity.findViewById(R.id.btn_uninstall).setVisibility(View.GONE);
        activity.findViewById(R.id.panel_pgb).setVisibility(View.VISIBLE);
        ((TextView) activity.findViewById(R.id.tv_installing)).setText("");
        // Type 1 looks for the mapped library file in the download folder and copies it on a
        // thread, while type 3 installs the saved APK directly. Any other type, or a missing file,
        // falls through to a new download.
        switch (activity.plugIn.getType()) {
            case 1: {
                // System.mapLibraryName adds the platform prefix and suffix, so on Android a
                // package name p becomes libp.so.
                String libraryName = System.mapLibraryName(activity.plugIn.getPackageName());
                // The second argument, 20971520 (20 MiB), is passed to StoragePaths together with
                // the relative path.
                File file = new File(StoragePaths.getStoragePath("/download/" + libraryName, 20971520L));
                if (file.exists() && file.isFile()) {
                    // If starting the copy thread throws, the error is logged and the method still
                    // returns, so no download is started.
                    try {
                        new PlugInCopyThread(activity, file, libraryName).start();
                        return;
                    } catch (Exception exception) {
                        Logger.error(exception);
                        return;
                    }
                }
                break;
            }
            case 3: {
                File file = new File(PlugInFileHelper.getPlugInApkPath());
                if (file.exists() && file.isFile()) {
                    ViewUtils.installApk(ApplicationInit.appContext, file.getAbsolutePath());
                    return;
                }
                break;
            }
            default:
                break;
        }
        ((TextView) activity.findViewById(R.id.tv_installing)).setText(0x7f0a0263);
        DownloadData data = new DownloadData();
        data.setDownloadUrl(activity.plugIn.getDownloadUrl());
        data.setName(activity.plugIn.getName());
        data.setType(14);
        DownloadActionHelper.startDownload(activity, data);
    }

    /**
     * Like downloadOrInstall, hides both buttons and shows the progress panel with an uninstall
     * status before acting on the type.
     */
    static void uninstall(PlugInDetailActivity activity) {
        activity.findViewById(R.id.btn_install).setVisibility(View.GONE);
        activity.findViewById(R.id.btn_uninstall).setVisibility(View.GONE);
        activity.findViewById(R.id.panel_pgb).setVisibility(View.VISIBLE);
        ((TextView) activity.findViewById(R.id.tv_installing)).setText(0x7f0a0265);
        switch (activity.plugIn.getType()) {
            case 1: {
                ((ProgressBar) activity.findViewById(R.id.pgb_installing)).setProgress(100);
                activity.installFileName = System.mapLibraryName(activity.plugIn.getPackageName());
                File file = new File(PlugInFileHelper.libDir + activity.installFileName);
                if (file.exists()) {
                    file.delete();
                    ((ProgressBar) activity.findViewById(R.id.pgb_installing)).setProgress(0);
                }
                SkinManager.getInstance().applySkin(activity.findViewById(R.id.pgb_installing), false);
                activity.handler.sendEmptyMessage(1300);
                break;
            }
            case 3:
                ((ProgressBar) activity.findViewById(R.id.pgb_installing)).setProgress(100);
                // Type 3 hands removal to the system through ViewUtils.uninstallApp, leaving the
                // progress panel at 100.
                ViewUtils.uninstallApp(activity, activity.plugIn.getPackageName());
                break;
            // Other types leave the progress panel showing with the uninstall text.
            default:
                break;
        }
    }

    /**
     * Takes a downloaded file's data. Type 1 unzips it on a thread, type 3 moves the file to the
     * plug-in APK path and installs it from there, and other types are ignored.
     */
    public final void installPlugIn(DownloadData downloaddata) {
        switch (plugIn.getType()) {
            default:
                break;

            case 1:
                (new PlugInUnzipThread(this, downloaddata)).start();
                break;

            case 3:
                File file = new File(downloaddata.getFilePath());
                // Nothing happens for type 3 when the downloaded path is missing or is not a
                // regular file.
                if (file.exists() && file.isFile()) {
                    File apkFile = new File(PlugInFileHelper.getPlugInApkPath());
                    // The file is moved rather than copied, so it ends up at the same path where
                    // downloadOrInstall looks for an existing APK.
                    file.renameTo(apkFile);
                    ViewUtils.installApk(ApplicationInit.appContext, apkFile.getAbsolutePath());
                }
                break;
        }
    }
}
