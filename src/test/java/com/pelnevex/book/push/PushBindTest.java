package com.pelnevex.book.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.pelnevex.book.HostServices;
import com.pelnevex.book.home.ShuCheng;
import com.pelnevex.contentserver.ContentServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The home starts push; the push service's bind answer is kept as the bind info that push requests carry. */
@RunWith(RobolectricTestRunner.class)
public class PushBindTest {

    @Test
    public void theHomeStartsPushAndKeepsTheBindAnswerButNotAFailedOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new MyPushMessageReceiver().onReceive(app,
                new Intent("com.baidu.android.pushservice.action.BIND").putExtra("error_code", 30607));
        ShadowLooper.idleMainLooper();
        assertEquals("", PushBookManager.getBindInfo());

        ContentServerStandIn.start();
        HostServices.prepareHome();
        Robolectric.buildActivity(ShuCheng.class).setup();
        ShadowLooper.idleMainLooper();

        SharedPreferences kept = app.getSharedPreferences("PUSH_BIND_INFO", Context.MODE_PRIVATE);
        String appId = kept.getString("PUSH_APP_ID", "");
        String userId = kept.getString("PUSH_USER_ID", "");
        String channelId = kept.getString("PUSH_CHANNEL_ID", "");
        assertFalse(appId.isEmpty() || userId.isEmpty() || channelId.isEmpty());
        assertEquals("&pushAppId=" + appId + "&pushUserId=" + userId + "&pushChannelId=" + channelId,
                PushBookManager.getBindInfo());
    }
}
