// Stands in for Baidu push's receiver base class (called members only): turns the push intents it receives into the callbacks, and shows an arrived push as a notification whose tap comes back as a click.
package com.baidu.android.pushservice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public abstract class PushMessageReceiver extends BroadcastReceiver {
	public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
	public static final String ACTION_NOTIFICATION_ARRIVED = "com.baidu.android.pushservice.action.NOTIFICATION_ARRIVED";
	public static final String ACTION_NOTIFICATION_CLICK = "com.baidu.android.pushservice.action.notification.CLICK";
	public static final String ACTION_BIND = "com.baidu.android.pushservice.action.BIND";

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (ACTION_MESSAGE.equals(action)) {
			onMessage(context, intent.getStringExtra("message"), intent.getStringExtra("custom_content"));
		} else if (ACTION_NOTIFICATION_ARRIVED.equals(action)) {
			onNotificationArrived(context, intent.getStringExtra("title"), intent.getStringExtra("description"),
					intent.getStringExtra("custom_content"));
			notify(context, intent);
		} else if (ACTION_NOTIFICATION_CLICK.equals(action)) {
			onNotificationClicked(context, intent.getStringExtra("title"), intent.getStringExtra("description"),
					intent.getStringExtra("custom_content"));
		} else if (ACTION_BIND.equals(action)) {
			onBind(context, intent.getIntExtra("error_code", 0), intent.getStringExtra("app_id"),
					intent.getStringExtra("user_id"), intent.getStringExtra("channel_id"),
					intent.getStringExtra("request_id"));
		}
	}

	private void notify(Context context, Intent pushed) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.createNotificationChannel(new NotificationChannel("push", "push", NotificationManager.IMPORTANCE_DEFAULT));
		Intent click = new Intent(context, getClass()).setAction(ACTION_NOTIFICATION_CLICK).putExtras(pushed);
		int id = (int) System.currentTimeMillis();
		PendingIntent tap = PendingIntent.getBroadcast(context, id, click,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		manager.notify(id, new Notification.Builder(context, "push").setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(pushed.getStringExtra("title")).setContentText(pushed.getStringExtra("description"))
				.setContentIntent(tap).setAutoCancel(true).build());
	}

	public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId,
			String requestId);

	public abstract void onUnbind(Context context, int errorCode, String requestId);

	public abstract void onMessage(Context context, String message, String customContentString);

	public abstract void onNotificationClicked(Context context, String title, String description,
			String customContent);

	public abstract void onNotificationArrived(Context context, String title, String description,
			String customContent);

	public abstract void onSetTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags,
			String requestId);

	public abstract void onDelTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags,
			String requestId);

	public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);
}
