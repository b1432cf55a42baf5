/*
 * Receives Baidu push SDK callbacks and logs each one under the tag "baidupush". Two callbacks are
 * passed on as broadcasts with action com.pelnevex.book.push.action.PUSH. A successful or failed
 * bind sends push_type 0 with the app, user and channel ids. A tapped notification sends push_type
 * 1 with its title, description and custom content. Registering, unregistering, tag and arrival
 * callbacks only log. The push_type value is what a receiver such as PushReceiver uses to choose
 * between storing bind data and opening the notification's target.
 */
package com.pelnevex.book.push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.baidu.android.pushservice.PushMessageReceiver;

import java.util.List;

public class MyPushMessageReceiver extends PushMessageReceiver implements
        PushSettings {
    public static final String TAG = MyPushMessageReceiver.class.getSimpleName();

    @Override
    public void onBind(Context context, int errorCode, String appid,
            String userId, String channelId, String requestId) {
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        Log.i("baidupush", responseString);

        // The broadcast goes out whatever errorCode is. PushReceiver stores the ids only when all
        // three are non-empty, so a failed bind with missing ids stores nothing.
        Intent intent = new Intent();
        intent.setAction("com.pelnevex.book.push.action.PUSH");
        intent.putExtra("push_type", 0);
        intent.putExtra("push_app_id", appid);
        intent.putExtra("push_user_id", userId);
        intent.putExtra("push_channel_id", channelId);
        context.sendBroadcast(intent);
    }

    @Override
    public void onMessage(Context context, String message,
            String customContentString) {
        String messageString = "透传消息 message=\"" + message
                + "\" customContentString=" + customContentString;
        Log.i("baidupush", messageString);
    }

    @Override
    public void onNotificationClicked(Context context, String title,
            String description, String customContent) {
        String notifyString = "通知点击 title=\"" + title + "\" description=\""
                + description + "\" customContent=" + customContent;
        Log.i("baidupush", notifyString);
        // The custom content is passed on as an extra, and PushDispatchActivity later reads its
        // aps_args field as the URL to open.
        Intent intent = new Intent();
        intent.setAction("com.pelnevex.book.push.action.PUSH");
        intent.putExtra("push_type", 1);
        intent.putExtra("push_title", title);
        intent.putExtra("push_description", description);
        intent.putExtra("push_custom_content", customContent);
        context.sendBroadcast(intent);
    }

    @Override
    public void onNotificationArrived(Context context, String title,
            String description, String customContent) {
        String notifyString = "onNotificationArrived  title=\"" + title
                + "\" description=\"" + description + "\" customContent="
                + customContent;
        Log.i("baidupush", notifyString);
    }

    @Override
    public void onSetTags(Context context, int errorCode,
            List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onSetTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.i("baidupush", responseString);
    }

    @Override
    public void onDelTags(Context context, int errorCode,
            List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.i("baidupush", responseString);
    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
            String requestId) {
        String responseString = "onListTags errorCode=" + errorCode + " tags="
                + tags;
        Log.i("baidupush", responseString);
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode
                + " requestId = " + requestId;
        Log.i("baidupush", responseString);
    }
}
