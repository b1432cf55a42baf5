package com.pelnevex.book.bookflip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.pelnevex.book.bookread.ndb.EffectActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The online voice tells its panel to pause when a call rings or is dialled while it reads, and not once paused, until it resumes. */
@RunWith(RobolectricTestRunner.class)
public class PhoneCallPauseTest {

    @Test
    public void aRingingOrDialledCallPausesReading() {
        Application app = RuntimeEnvironment.getApplication();
        final ArrayList<Integer> states = new ArrayList<Integer>();
        XunFeiPlayer player = new XunFeiPlayer(Robolectric.buildActivity(EffectActivity.class).setup().get());
        player.setCallback(new PlayerEventListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onState(int state) {
                states.add(state);
            }
        });
        TextBuffer text = new TextBuffer();
        text.appendPage(1, "\u7b2c\u4e00\u9875\u7684\u6587\u5b57\u3002", 0, 7);
        player.setObserver(text);
        player.start();
        assertEquals(1, player.getState());

        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        Shadows.shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
        ShadowLooper.idleMainLooper();
        assertTrue("no call, no pause", states.isEmpty());

        Shadows.shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
        ShadowLooper.idleMainLooper();
        assertEquals("pause (kind 2, reason 2)", Integer.valueOf(514), states.get(0));

        Shadows.shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        app.sendBroadcast(new Intent("android.intent.action.NEW_OUTGOING_CALL")
                .putExtra("android.intent.extra.PHONE_NUMBER", "10086"));
        ShadowLooper.idleMainLooper();
        assertEquals(2, states.size());

        player.pause();
        app.sendBroadcast(new Intent("android.intent.action.NEW_OUTGOING_CALL")
                .putExtra("android.intent.extra.PHONE_NUMBER", "10086"));
        ShadowLooper.idleMainLooper();
        assertEquals("a paused player no longer listens for calls", 2, states.size());

        player.resume();
        Shadows.shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
        ShadowLooper.idleMainLooper();
        assertEquals("a resumed player pauses for a call", 3, states.size());
    }
}
