package com.pelnevex.book.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The app-status watch as the home screen starts it (startService) and stops it on exit
 * (stopService): it watches while the service runs and ends with it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStatusServiceTest {

    private static List<Thread> watchers() {
        List<Thread> found = new ArrayList<Thread>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof StatusCheckThread && t.isAlive()) {
                found.add(t);
            }
        }
        return found;
    }

    @Test
    public void watchRunsWhileTheServiceRunsAndEndsWithIt() throws Exception {
        int before = watchers().size();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppStatusService.class);
        ServiceController<AppStatusService> controller = Robolectric.buildService(AppStatusService.class, intent)
                .create().startCommand(0, 1);
        AppStatusService service = controller.get();
        assertTrue(service.running);
        List<Thread> started = watchers();
        assertEquals(before + 1, started.size());

        controller.destroy();
        assertFalse(service.running);
        for (Thread t : started) {
            t.join(StatusCheckThread.INTERVAL * 2);
            assertFalse(t.isAlive());
        }
    }
}
