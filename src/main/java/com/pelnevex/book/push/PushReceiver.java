/*
 * Handles push broadcasts by push_type. Type 0 saves the app, user and channel ids as a single URL
 * query string plus separate keys in the PUSH_BIND_INFO preferences, then refreshes the full
 * push-status list. Type 1 forwards every extra to PushDispatchActivity through the running
 * ShuCheng instance, or starts ShuCheng in a new task when no instance exists. Any other push_type
 * is ignored.
 */
package com.pelnevex.book.push;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.home.ShuCheng;
import com.pelnevex.booklib.log.Logger;

public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null != intent) {
            if (intent.getIntExtra("push_type", -1) == 0) {
                if (intent != null) {
                    String pushAppId = intent.getStringExtra("push_app_id");
                    String pushUserId = intent.getStringExtra("push_user_id");
                    String pushChannelId = intent.getStringExtra("push_channel_id");
                    // The ids are saved only when all three are present, so a partial bind leaves
                    // any earlier bind data in place.
                    if (!TextUtils.isEmpty(pushAppId) && !TextUtils.isEmpty(pushUserId)
                            && !TextUtils.isEmpty(pushChannelId)) {
                        // This string is appended as-is to request URLs by PushBookManager, so it
                        // must begin with "&".
                        String bindInfo = "&pushAppId=" + pushAppId + "&pushUserId="
                                + pushUserId + "&pushChannelId=" + pushChannelId;
                        SharedPreferences.Editor editor = ApplicationInit.appContext
                                .getSharedPreferences("PUSH_BIND_INFO",
                                        Context.MODE_PRIVATE).edit();
                        editor.putString("PUSH_BIND_INFO_KEY", bindInfo);
                        editor.putString("PUSH_APP_ID", pushAppId);
                        editor.putString("PUSH_USER_ID", pushUserId);
                        editor.putString("PUSH_CHANNEL_ID", pushChannelId);
                        // commit writes synchronously, so the fetch below already sees the new
                        // bind string.
                        editor.commit();
                    }
                }
                // This runs even when nothing was saved; fetchPushList then works only if an
                // earlier bind string exists.
                PushBookManager.fetchPushList(null, null);
            } else if (intent.getIntExtra("push_type", -1) == 1) {
                Activity shuCheng = ShuCheng.instance;
                if (shuCheng != null) {
                    Logger.e("push:start PushDispatchActivity");
                    Intent i = new Intent(shuCheng, PushDispatchActivity.class);
                    i.putExtras(intent);
                    shuCheng.startActivity(i);
                } else {
                    Logger.e("push:start new ShuCheng");
                    Intent i = new Intent(context, ShuCheng.class);
                    i.putExtras(intent);
                    // The receiver's context is not an activity, so starting one from it needs
                    // FLAG_ACTIVITY_NEW_TASK.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }
            }
        }
    }
}
