package com.pelnevex.book.setting;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.pelnevex.book.setting.settingservice.ModeClient;
import com.pelnevex.book.setting.settingservice.ModeService;
import com.pelnevex.book.setting.settingservice.ModeServiceStub;
import com.pelnevex.book.setting.settingservice.ModeSetService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** A client binds the power-saving service; the service polls and reports to it until stopped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModeSetServiceTest {

    @Test
    public void boundClientIsRefreshedEveryMinuteUntilPollingStops() throws Exception {
        ModeSetService service = Robolectric.setupService(ModeSetService.class);
        IBinder binder = service.onBind(new Intent().setComponent(new ComponentName("p", "c")));
        ModeService modeService = ModeServiceStub.asInterface(binder);
        final int[] refreshes = new int[1];
        modeService.registerClient(new ModeClient() {
            @Override
            public void refresh() {
                refreshes[0]++;
            }

            @Override
            public IBinder asBinder() {
                return null;
            }
        });

        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(1, refreshes[0]);
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(2, refreshes[0]);

        modeService.stopPolling();
        ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);
        assertEquals(2, refreshes[0]);
    }
}
