package com.pelnevex.book.common.guide;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The shelf guide as the shelf opens it on first run (no extras) and as the help entry opens it
 * ("tutorials" 1): the first-run guide can't be backed out of and counts as shown once left; the
 * help guide closes on back.
 */
@RunWith(RobolectricTestRunner.class)
public class ShelfGuideActivityTest {

    private static void pressBack(ShelfGuideActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void firstRunGuideKeepsBackAndIsShownOnceLeft() {
        ActivityController<ShelfGuideActivity> controller = Robolectric.buildActivity(ShelfGuideActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShelfGuideActivity.class)).setup();
        ShelfGuideActivity guide = controller.get();
        pressBack(guide);
        assertFalse(guide.isFinishing());

        controller.pause();
        assertFalse(GuidePreferences.getInstance().isGuideNeeded());
    }

    @Test
    public void helpGuideClosesOnBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShelfGuideActivity.class)
                .putExtra("tutorials", 1);
        ShelfGuideActivity guide = Robolectric.buildActivity(ShelfGuideActivity.class, intent).setup().get();
        pressBack(guide);
        assertTrue(guide.isFinishing());
    }
}
