package com.pelnevex.book.common.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pelnevex.book.R;

import htds.android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The shelf guide as the shelf opens it on first run (no extras) and as the help entry opens it
 * ("tutorials" 1): the first-run guide can't be backed out of, its last page's Start closes it, and it
 * counts as shown once left; the help guide closes on back.
 */
@RunWith(RobolectricTestRunner.class)
public class ShelfGuideActivityTest {

    private static void pressBack(ShelfGuideActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
    }

    /** A finger drawn from right to left across the pager. */
    public static void swipeToNextPage(ViewPager pager) {
        long now = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        float[] xs = {pager.getWidth() * 0.9f, pager.getWidth() * 0.5f, pager.getWidth() * 0.1f};
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, xs[0], y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, xs[1], y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_MOVE, xs[2], y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, xs[2], y, 0));
        ShadowLooper.idleMainLooper();
    }

    public static Button startButton(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            Button found = child instanceof Button ? (Button) child
                    : child instanceof ViewGroup ? startButton((ViewGroup) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void firstRunGuideKeepsBackAndIsShownOnceLeft() {
        ActivityController<ShelfGuideActivity> controller = Robolectric.buildActivity(ShelfGuideActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShelfGuideActivity.class)).setup();
        ShelfGuideActivity guide = controller.get();
        pressBack(guide);
        assertFalse(guide.isFinishing());

        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_root_pager);
        swipeToNextPage(pager);
        swipeToNextPage(pager);
        assertEquals(2, pager.getCurrentItem());
        Button start = startButton(pager);
        assertEquals("Start", start.getText().toString());
        assertTrue(start.isShown() && start.getWidth() > 0 && start.getHeight() > 0);
        start.performClick();
        assertTrue(guide.isFinishing());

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
