package com.pelnevex.book.util.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.setting.SettingManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** The skin: a shake changes it for the registered screen, and SkinManager styles a spec's views by it. */
@RunWith(RobolectricTestRunner.class)
public class SkinTest {

    /** SettingManager keeps the preferences of the app it first met; each test has a new app. */
    @Before
    public void useThisTestsPreferences() throws Exception {
        java.lang.reflect.Field prefs = SettingManager.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(SettingManager.getInstance(), null);
    }

    @Test
    public void shakingChangesTheSkinOnceInFiveSeconds() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putBoolean("shakeSkin", true).putString("skinCode", "0").commit();
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(sm);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadow.addSensor(accelerometer);

        final List<Boolean> changes = new ArrayList<Boolean>();
        SkinListenerManager.getInstance().register(new SkinChangeListener() {
            @Override
            public void onSkinChanged(boolean changed) {
                changes.add(changed);
            }
        });
        // A shake right after registering is ignored: the detector waits two seconds first.
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{20f, 20f, 20f}).build());
        assertEquals("0", ResourceCleaner.getSkinName());

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{-20f, -20f, -20f}).build());
        assertEquals("1", ResourceCleaner.getSkinName());
        assertEquals(1, changes.size());

        // A second shake within five seconds of the change leaves the skin.
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{20f, 20f, 20f}).build());
        assertEquals("1", ResourceCleaner.getSkinName());

        SkinListenerManager.getInstance().unregister();
        assertTrue(shadow.getListeners().isEmpty());
    }

    @Test
    public void nightSkinStylesTheSpecsTextsAndImages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        TextView text = new TextView(activity);
        text.setId(2131297418);
        ImageView image = new ImageView(activity);
        image.setId(2131297434);
        root.addView(text);
        root.addView(image);

        SettingManager.getInstance().setSkin("0");
        SkinManager.getInstance().applySkin(ViewButtonSpec.class, root);
        assertEquals(activity.getResources().getColor(R.color.dn_day_text_color), text.getCurrentTextColor());
        assertNull(image.getColorFilter());

        SettingManager.getInstance().setSkin(ResourceCleaner.NIGHT_SKIN);
        SkinManager.getInstance().applySkin(ViewButtonSpec.class, root);
        assertEquals(activity.getResources().getColor(R.color.dn_night_text_color), text.getCurrentTextColor());
        assertNotNull(image.getColorFilter());
        assertNotNull(SkinManager.getInstance().getColorMatrix());
    }
}
