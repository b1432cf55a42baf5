package com.pelnevex.book.home;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.pelnevex.book.R;

/**
 * Posts the app's push notification, which opens ShuCheng when tapped.
 */
final class UrlEncoder extends AsyncTask<String, Integer, Boolean> {
    private final Context context;

    UrlEncoder(Context context) {
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return Boolean.TRUE;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        Intent it = new Intent(Intent.ACTION_MAIN);
        it.addCategory(Intent.CATEGORY_LAUNCHER);
        it.setComponent(new ComponentName(context.getPackageName(), "com.pelnevex.book.home.ShuCheng"));
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_IMMUTABLE);
        String title = context.getString(R.string.app_name);
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setTicker(title)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(1234, notification);
    }
}
