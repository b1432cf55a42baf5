package com.pelnevex.book.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;

import com.pelnevex.book.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The SMS pay's "sent" report, as the SMS pay action asks for it: a sent message runs the callback
 * the action registered, a failed one shows the failure and leaves the callback waiting.
 */
@RunWith(RobolectricTestRunner.class)
public class PaySmsBroadcastReceiverTest {
    private static final String ACTION = "com.pelnevex.book.actionSmsSend";

    private final List<Bundle> runs = new ArrayList<Bundle>();

    @After
    public void unregister() {
        CallbackStack.getInstance().unregister(ACTION);
    }

    private void register() {
        CallbackStack.getInstance().register(ACTION, new ResultCallback() {
            @Override
            public Object run(Bundle bundle) {
                runs.add(bundle);
                return null;
            }
        });
    }

    private static void reportSent(int resultCode) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(ACTION).setPackage(app.getPackageName());
        app.sendOrderedBroadcast(intent, null, null, null, resultCode, null, null);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void sentMessageRunsTheActionsCallbackOnce() {
        register();
        reportSent(Activity.RESULT_OK);
        assertEquals(1, runs.size());
        assertNull(runs.get(0));

        reportSent(Activity.RESULT_OK);
        assertEquals(1, runs.size());
    }

    @Test
    public void failedMessageShowsTheFailureAndKeepsTheCallback() {
        register();
        reportSent(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
        assertEquals(0, runs.size());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.sms_pay_failed),
                ShadowToast.getTextOfLatestToast());

        reportSent(Activity.RESULT_OK);
        assertEquals(1, runs.size());
    }
}
