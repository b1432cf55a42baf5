package com.pelnevex.book.util.skin;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.pelnevex.book.ApplicationInit;

/**
 * The one screen that follows skin changes at a time: while registered, shaking the phone
 * changes the skin (ShakeSkinDetector) and the screen is told.
 */
public final class SkinListenerManager {
    private static SkinListenerManager instance;

    private SkinChangeListener listener;
    private ShakeSkinDetector detector;

    private SkinListenerManager() {
    }

    public static synchronized SkinListenerManager getInstance() {
        if (instance == null) {
            instance = new SkinListenerManager();
        }
        return instance;
    }

    private SensorManager sensors() {
        return (SensorManager) ApplicationInit.appContext.getSystemService(Context.SENSOR_SERVICE);
    }

    /** The screen now follows skin changes; shaking is listened to. */
    public void register(SkinChangeListener listener) {
        stopDetector();
        this.listener = listener;
        SensorManager sm = sensors();
        Sensor accelerometer = sm == null ? null : sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            detector = new ShakeSkinDetector();
            detector.start(listener);
            sm.registerListener(detector, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void unregister() {
        stopDetector();
        listener = null;
    }

    public void start(SkinChangeListener listener) {
        register(listener);
    }

    public void stop() {
        unregister();
    }

    /** Stops listening to the phone for a while, keeping the screen. */
    public void suspend() {
        stopDetector();
    }

    public void resume(SkinChangeListener listener) {
        register(listener);
    }

    private void stopDetector() {
        if (detector != null) {
            SensorManager sm = sensors();
            if (sm != null) {
                sm.unregisterListener(detector);
            }
            detector = null;
        }
    }
}
