package com.pelnevex.book.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The waiting screen as Wait.launch starts it: it closes after its interval, on back, or at once when skipped. */
@RunWith(RobolectricTestRunner.class)
public class WaitTest {

    @After
    public void restore() {
        Wait.sWaitInterval = 500;
        Wait.sReady = true;
    }

    private static Intent launchIntent(boolean oneTime) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Wait.class);
        intent.putExtra("isOneTime", oneTime);
        intent.putExtra("param_interval", 400);
        return intent;
    }

    private static boolean closes(Wait wait) throws InterruptedException {
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && !wait.isFinishing(); ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return wait.isFinishing();
    }

    @Test
    public void oneTimeWaitClosesAfterItsInterval() throws Exception {
        Wait wait = Robolectric.buildActivity(Wait.class, launchIntent(true)).setup().get();
        assertFalse(wait.isFinishing());
        assertTrue(closes(wait));
    }

    @Test
    public void backEndsAWaitWithoutEnd() throws Exception {
        Wait wait = Robolectric.buildActivity(Wait.class, launchIntent(false)).setup().get();
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        assertFalse(wait.isFinishing());

        wait.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(closes(wait));
    }

    @Test
    public void skippedWaitClosesAtOnceAndOnlyOnce() throws Exception {
        Wait.skipNext();
        Wait skipped = Robolectric.buildActivity(Wait.class, launchIntent(false)).setup().get();
        assertTrue(skipped.isFinishing());
        assertTrue(Wait.isReady());
    }
}
