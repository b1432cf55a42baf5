/*
 * Fetches a push message in the background and posts it as a system notification. doInBackground
 * asks NdDataHelper for data using the last stored message id. onPostExecute runs on the main
 * thread and builds the notification only when the result code is 10000; tapping it opens the info
 * browser for a message with a URL, or ShuCheng's launcher entry otherwise. After posting, the
 * message id and time interval are stored in the setting preferences, so the next run sends the
 * new id.
 */
package com.pelnevex.book.home;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.R;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.ShowInfoBrowserActivity;
import com.pelnevex.netprotocol.NdDataHelper;
import com.pelnevex.netprotocol.NdPushData;

public final class PushMessageTask extends AsyncTask<Object, Integer, Object> {
	private Context context = null;

	public PushMessageTask(Context context) {
		super();
		this.context = context;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		SharedPreferences pm = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
		// Falls back to -1 when no id is stored, which is sent as the string -1.
		int id = pm.getInt("PushMessageId", -1);
		return NdDataHelper.getPushData(String.valueOf(id));
	}

	@Override
	protected final void onPostExecute(Object data) {
		NdPushData pushData = (NdPushData) data;
		super.onPostExecute(pushData);
		// A null result or any result code other than 10000 posts nothing and leaves the stored id
		// unchanged.
		if (pushData != null && pushData.resultState == 10000) {
			Intent it = null;

			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

			int icon = R.drawable.ic_launcher;
			CharSequence tickerText = pushData.title;
			long when = System.currentTimeMillis();
			Notification notification = new Notification(icon, tickerText, when);
			// Auto-cancel removes the notification once it is tapped.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;

			// With a URL, the notification's intent opens the URL in the info browser. Otherwise the
			// notification's intent launches ShuCheng.
			if (!TextUtils.isEmpty(pushData.url)) {
				it = new Intent(context, ShowInfoBrowserActivity.class);
				it.putExtra("code_visit_url", ViewUtils.normalizeUrl(pushData.url));
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			} else {
				it = new Intent(Intent.ACTION_MAIN);
				it.addCategory(Intent.CATEGORY_LAUNCHER);
				it.setComponent(new ComponentName(context.getPackageName(), "com.pelnevex.book.home.ShuCheng"));
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			}

			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, it, 0);

			// Uses the app name when the message has no title; the ticker text still uses the raw
			// title.
			String contentTitle = "";
			if (!TextUtils.isEmpty(pushData.title)) {
				contentTitle = pushData.title;
			} else {
				contentTitle = ApplicationInit.appContext.getString(R.string.app_name);
			}

			String contentText = pushData.content;
			notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
			// Each message id gets its own notification id, so different messages stack; for
			// example, id 5 gives 1241. The id and timeInterval must be integer strings, because
			// parseInt throws otherwise.
			notificationManager.notify(1236 + Integer.parseInt(pushData.id), notification);

			SharedPreferences.Editor editor = context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit();
			editor.putInt("PushMessageId", Integer.parseInt(pushData.id));
			editor.putInt("PushTimeInterval", Integer.parseInt(pushData.timeInterval));
			editor.commit();
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
	}
}
