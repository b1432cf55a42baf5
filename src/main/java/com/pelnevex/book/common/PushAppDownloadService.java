package com.pelnevex.book.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.widget.RemoteViews;

import com.pelnevex.book.R;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.booklib.util.storage.StoragePaths;

import java.io.File;

/**
 * Downloads the apps that the store or an update recommends ("key_id", "key_url", "key_package",
 * and "key_href", a page to open once done), one notification with a progress bar each; a
 * finished download is installed. DownloadAppDialogActivity cancels one by its id.
 */
public class PushAppDownloadService extends Service {
    private static final String CHANNEL = "push_app_download";

    static final SparseIntArray fileSizes = new SparseIntArray();
    static final SparseIntArray progressMap = new SparseIntArray();
    static NotificationManager notificationManager;
    static final SparseArray<Job> jobs = new SparseArray<Job>();

    RemoteViews remoteViews;
    Notification notification;
    private DownloadNotificationHandler handler;

    /** One running download. */
    static final class Job {
        final PushAppDownloadService service;
        final int id;
        /** The file's path without its ".temp" or ".apk" ending. */
        final String base;
        final String href;
        private volatile boolean cancelled;

        Job(PushAppDownloadService service, int id, String base, String href) {
            this.service = service;
            this.id = id;
            this.base = base;
            this.href = href;
        }

        boolean isCancelled() {
            return cancelled;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    getString(R.string.title_app_download), NotificationManager.IMPORTANCE_LOW));
        }
        handler = new DownloadNotificationHandler(this, Looper.getMainLooper(), getApplicationContext());
        remoteViews = new RemoteViews(getPackageName(), R.layout.push_app_download_notification);
        Notification.Builder builder = android.os.Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(this, CHANNEL) : new Notification.Builder(this);
        notification = builder.setSmallIcon(android.R.drawable.stat_sys_download).setOngoing(true).build();
    }

    private static int toId(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        return value == null ? 0 : value.toString().hashCode();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null) {
            String url = extras.getString("key_url");
            if (!TextUtils.isEmpty(url)) {
                int id = toId(extras.get("key_id"));
                start(id, url, extras.getString("key_package"), extras.getString("key_href"));
            }
        }
        return START_NOT_STICKY;
    }

    private void start(int id, String url, String packageName, String href) {
        synchronized (jobs) {
            if (jobs.get(id) != null) {
                return;
            }
            String title = TextUtils.isEmpty(packageName) ? ViewUtils.getNameFromUrl(url) : packageName;
            String base = StoragePaths.resolve("/download/apk/" + ViewUtils.toSafeName(title));
            new File(base).getParentFile().mkdirs();
            Job job = new Job(this, id, base, href);
            jobs.put(id, job);
            progressMap.put(id, 0);
            new Thread(new GridItemClickListener(job, url, title, packageName)).start();
        }
    }

    /** Stops the download of this id; its partial file is dropped. */
    public static void cancelTask(int id) {
        synchronized (jobs) {
            Job job = jobs.get(id);
            if (job != null) {
                job.cancelled = true;
                jobs.remove(id);
            }
            progressMap.delete(id);
        }
        if (notificationManager != null) {
            notificationManager.cancel(id);
        }
    }

    /** Opens the app's page of the notification's download. */
    static PendingIntent createContentIntent(PushAppDownloadService service, int id) {
        Intent intent = new Intent(service, DownloadAppDialogActivity.class);
        intent.putExtra("id", id);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(service, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** A download ended well: the notification completes and the apk is installed. */
    static void downloadSucceeded(PushAppDownloadService service, String url, int id, String title, String packageName) {
        service.finished(id, title);
    }

    /** Progress in tenths. */
    static void postProgress(PushAppDownloadService service, int id, int tenths, String title) {
        synchronized (jobs) {
            progressMap.put(id, tenths * 10);
        }
        Message msg = service.handler.obtainMessage(3, id, 0);
        Bundle data = new Bundle();
        data.putString("name", title);
        msg.setData(data);
        msg.sendToTarget();
    }

    static void installApk(PushAppDownloadService service, String apkPath) {
        ViewUtils.installApk(service, apkPath);
    }

    static void openHref(PushAppDownloadService service, String href) {
        ViewUtils.openUrl(service, href);
    }

    void finished(int id, String title) {
        Job job;
        synchronized (jobs) {
            job = jobs.get(id);
            jobs.remove(id);
        }
        if (job == null) {
            return;
        }
        Message msg = handler.obtainMessage(2, id, 0, job.base);
        Bundle data = new Bundle();
        data.putString("name", title);
        data.putString("href", job.href);
        msg.setData(data);
        msg.sendToTarget();
    }

    void onDownloadFailed(int id, String title, File apkFile) {
        synchronized (jobs) {
            jobs.remove(id);
        }
        if (apkFile != null) {
            apkFile.delete();
        }
        handler.obtainMessage(4, id, 0, getString(R.string.title_app_download) + ": " + title).sendToTarget();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
