package com.pelnevex.book.setting.color;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.pelnevex.book.R;
import com.pelnevex.book.setting.SettingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The background picker (as the colour settings open it): a colour picked on the field is previewed and kept when the screen is left. */
@RunWith(RobolectricTestRunner.class)
public class ColorPickerTest {

    @Test
    public void aPickedBackgroundIsKept() {
        SettingManager settings = SettingManager.getInstance();
        int before = settings.getBackgroundColor();
        ActivityController<ColorPickerActivity> controller = Robolectric.buildActivity(ColorPickerActivity.class,
                new Intent().putExtra("mode_setting", 2)).setup();
        ColorPickerActivity picker = controller.get();
        View field = picker.findViewById(R.id.setting_color_color_picker);
        ShadowLooper.idleMainLooper();
        int w = field.getWidth(), h = field.getHeight();
        assertTrue("the colour field shows", field.isShown() && w > 0 && h > 0);

        // Dragging the background knob (where it stands) across to a new place on the field.
        PointF knob = new PointF(picker.positions[1].x, picker.positions[1].y);
        long now = SystemClock.uptimeMillis();
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, knob.x * w, knob.y * h, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 0.7f * w, 0.75f * h, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0.7f * w, 0.75f * h, 0));

        int picked = picker.colors[1];
        assertNotEquals(before, picked);
        controller.pause();
        settings.reload();
        assertEquals(picked, settings.getBackgroundColor());
    }
}
