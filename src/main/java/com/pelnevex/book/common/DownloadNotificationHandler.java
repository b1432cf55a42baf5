/*
 * Runs on the given looper and turns download messages from PushAppDownloadService into toasts and
 * status-bar notifications, keyed by the notification id carried in arg1. Message 3 redraws the
 * progress notification from the shared progressMap, message 2 finishes a download, and messages 0
 * and 4 show msg.obj as a toast. Every access to progressMap here holds the
 * PushAppDownloadService.jobs monitor. Each case that ends a download deletes its progressMap
 * entry.
 */
package com.pelnevex.book.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.pelnevex.book.R;

import java.io.File;

/**
 * Download Notification Handler
 */
final class DownloadNotificationHandler extends Handler {

    final PushAppDownloadService service;
    private Context context;

    public DownloadNotificationHandler(PushAppDownloadService service, Looper looper, Context context) {
        super(looper);
        this.service = service;
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg != null) {
            switch (msg.what) {
            // Toasts the message text and drops the progress entry but, unlike case 4, leaves the
            // notification in place.
            case 0: {
                Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT)
                        .show();
                synchronized (PushAppDownloadService.jobs) {
                    PushAppDownloadService.progressMap.delete(msg.arg1);
                }
                break;
            }

            case 3: {
                int progress;
                synchronized (PushAppDownloadService.jobs) {
                    // The percentage stored for this id drives both the bar, whose maximum is 100,
                    // and the label: a stored 37 draws a 37% bar and the text 37%.
                    progress = PushAppDownloadService.progressMap.get(msg.arg1);
                }
                // Appending an empty string turns a missing name into the text null instead of
                // passing null to the view.
                service.remoteViews.setTextViewText(R.id.app_name, msg.getData()
                        .getString("name") + "");
                service.remoteViews.setImageViewResource(R.id.app_img,
                        android.R.drawable.stat_sys_download);
                service.remoteViews.setProgressBar(R.id.app_progress, 100, progress, false);
                service.remoteViews.setTextViewText(R.id.app_text,
                        progress + "%");
                service.notification.contentView = service.remoteViews;
                // The notification object and its RemoteViews are shared by all downloads; only
                // the id passed to notify tells them apart.
                service.notification.contentIntent = PushAppDownloadService.createContentIntent(service, msg.arg1);
                PushAppDownloadService.notificationManager.notify(msg.arg1,
                        service.notification);
                break;
            }

            case 2: {
                // An optional href from the message data is opened before the completion
                // notification is drawn.
                String href = msg.getData().getString("href");
                if (!TextUtils.isEmpty(href)) {
                    PushAppDownloadService.openHref(service, href);
                }
                service.remoteViews.setTextViewText(R.id.app_name, msg
                        .getData().getString("name")
                        + "");
                service.remoteViews.setImageViewResource(R.id.app_img,
                        android.R.drawable.stat_sys_download);
                service.remoteViews.setProgressBar(R.id.app_progress, 100, 100, false);
                service.remoteViews.setTextViewText(R.id.app_text, "100%");
                service.notification.contentView = service.remoteViews;
                service.notification.contentIntent = PushAppDownloadService
                .createContentIntent(service, msg.arg1);
                PushAppDownloadService.notificationManager.notify(msg.arg1,
                        service.notification);

                synchronized (PushAppDownloadService.jobs) {
                    PushAppDownloadService.progressMap.delete(msg.arg1);
                }
                // The 100% notification posted just above is cancelled right after being posted.
                PushAppDownloadService.notificationManager.cancel(msg.arg1);
                // msg.obj holds the download path without extension: a path p was written as
                // p.temp and is renamed to p.apk before installing, so the install runs only when
                // the temp file exists.
                String tempFileName = (String) msg.obj;
                File tempFile = new File(tempFileName + ".temp");
                File apkFile = new File(tempFileName + ".apk");
                if (tempFile.exists()) {
                    tempFile.renameTo(apkFile);
                    PushAppDownloadService.installApk(service, tempFileName + ".apk");
                    PushAppDownloadService.notificationManager.cancel(msg.arg1);
                }
                break;
            }

            case 4:
                // Toasts the message text, drops the progress entry and removes the notification.
                Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT)
                        .show();
                synchronized (PushAppDownloadService.jobs) {
                    PushAppDownloadService.progressMap.delete(msg.arg1);
                }
                PushAppDownloadService.notificationManager.cancel(msg.arg1);
                break;

            default:
                break;
            }
        }
    }

}
