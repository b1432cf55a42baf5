package com.pelnevex.book.setting.power;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Window;
import android.view.WindowManager;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.setting.ModeSet;

/**
 * Power saving: the brightness of each state (main, default, saving, custom, locked), the
 * screen-keeping choices while charging and on battery, and the system state saved before the
 * app changed it. Kept in the "setting" preferences beside PowerPrefs.
 */
public final class SavePower {
    /** Power modes that SettingManager.getPowerMode returns. */
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_SAVING = 1;
    public static final int POWER_SAVE = MODE_SAVING;
    public static final int SAVE_POWER_MODE = MODE_SAVING;
    public static final int powerSavingMode = MODE_SAVING;
    public static final int lowPowerMode = MODE_SAVING;

    /** Brightness states: 0 main, 1 default (saving), 3 custom. */
    public static final int STATE_MAIN = 0;
    public static final int STATE_DEFAULT = 1;
    public static final int STATE_CUSTOM = 3;

    /** Messages that the base activities' handlers take. */
    public static final int MODE_CHANGE = 0x5301;
    public static final int MSG_REFRESH = 0x5302;

    private static final String PREFS = "setting";

    private static SavePower instance;
    private static ModeSet systemSet;

    private int state;
    private int mainBrightness;
    private int defaultBrightness;
    private int savingBrightness;
    private int customBrightness;
    private int lockedBrightness;
    private int chargingMode;
    private int batteryMode;
    private int defaultChargingMode;
    private int defaultBatteryMode;
    private boolean keepScreenOn;

    private SavePower() {
        load();
    }

    public static synchronized SavePower getInstance() {
        if (instance == null) {
            instance = new SavePower();
        }
        return instance;
    }

    private static SharedPreferences prefs() {
        return ApplicationInit.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void load() {
        SharedPreferences p = prefs();
        state = p.getInt("power_state", STATE_MAIN);
        mainBrightness = p.getInt("power_main", 150);
        defaultBrightness = p.getInt("power_default", 100);
        savingBrightness = p.getInt("power_saving", 60);
        customBrightness = p.getInt("power_custom", 30);
        lockedBrightness = p.getInt("power_locked", 100);
        chargingMode = p.getInt("power_charging", 0);
        batteryMode = p.getInt("power_battery", 0);
        defaultChargingMode = p.getInt("power_default_charging", 0);
        defaultBatteryMode = p.getInt("power_default_battery", 0);
        keepScreenOn = p.getBoolean("power_keep_screen", false);
    }

    /** Writes every value at once. */
    public final void save() {
        prefs().edit().putInt("power_state", state).putInt("power_main", mainBrightness)
                .putInt("power_default", defaultBrightness).putInt("power_saving", savingBrightness)
                .putInt("power_custom", customBrightness).putInt("power_locked", lockedBrightness)
                .putInt("power_charging", chargingMode).putInt("power_battery", batteryMode)
                .putInt("power_default_charging", defaultChargingMode)
                .putInt("power_default_battery", defaultBatteryMode)
                .putBoolean("power_keep_screen", keepScreenOn).commit();
    }

    /** Back to the main state, as when power saving is off. */
    public final void reset() {
        state = STATE_MAIN;
    }

    public final int getMode() {
        return state;
    }

    public final int getCurrentState() {
        return state;
    }

    public final int getCurrentMode() {
        return state;
    }

    public final int getSavedLevel() {
        return state;
    }

    public final int getMainBrightness() {
        return mainBrightness;
    }

    public final void setMainBrightness(int brightness) {
        mainBrightness = brightness;
    }

    public final int getDefaultBrightness() {
        return defaultBrightness;
    }

    public final void setDefaultBrightness(int brightness) {
        defaultBrightness = brightness;
    }

    public final int getSavingBrightness() {
        return savingBrightness;
    }

    public final void setSavingBrightness(int brightness) {
        savingBrightness = brightness;
    }

    public final int getLowBrightness() {
        return savingBrightness;
    }

    public final void setLowBrightness(int brightness) {
        savingBrightness = brightness;
    }

    public final int getCustomBrightness() {
        return customBrightness;
    }

    public final void setCustomBrightness(int brightness) {
        customBrightness = brightness;
        state = STATE_CUSTOM;
    }

    public final int getOffBrightness() {
        return customBrightness;
    }

    public final void setOffBrightness(int brightness) {
        customBrightness = brightness;
    }

    public final int getLockedBrightness() {
        return lockedBrightness;
    }

    /** Locks the brightness at this level and shows it at once. */
    public final void setLockedBrightness(Activity activity, int brightness) {
        lockedBrightness = brightness;
        applyBrightness(activity, brightness);
    }

    public final int getChargingMode() {
        return chargingMode;
    }

    public final void setChargingMode(int mode) {
        chargingMode = mode;
    }

    public final int getBatteryMode() {
        return batteryMode;
    }

    public final void setBatteryMode(int mode) {
        batteryMode = mode;
    }

    public final int getDefaultChargingMode() {
        return defaultChargingMode;
    }

    public final void setDefaultChargingMode(int mode) {
        defaultChargingMode = mode;
    }

    public final int getDefaultBatteryMode() {
        return defaultBatteryMode;
    }

    public final void setDefaultBatteryMode(int mode) {
        defaultBatteryMode = mode;
    }

    public final boolean isKeepScreenOn() {
        return keepScreenOn;
    }

    /** Keeps the choice and the matching PowerPrefs value; false when it could not be stored. */
    public final boolean writeKeepScreenOn(Context context, boolean on) {
        keepScreenOn = on;
        try {
            PowerPrefs.setKeepScreenOn(on ? 3 : 1);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Shows the brightness of the current state. */
    public final void apply(Activity activity) {
        apply(activity, state);
    }

    public final void apply(Activity activity, int level) {
        state = level;
        applyBrightness(activity, brightnessOf(level));
    }

    public final void applyMode(Activity activity, int mode) {
        apply(activity, mode);
    }

    private int brightnessOf(int level) {
        switch (level) {
            case STATE_MAIN:
                return mainBrightness;
            case STATE_DEFAULT:
                return defaultBrightness;
            case STATE_CUSTOM:
                return customBrightness;
            default:
                return savingBrightness;
        }
    }

    /** Sets the window brightness, 0..255; values below 1 are kept at 1 so the screen stays lit. */
    public static void applyBrightness(Activity activity, int level) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = Math.max(1, Math.min(255, level)) / 255f;
        window.setAttributes(lp);
    }

    /** Hands the brightness back to the system. */
    public static void restoreBrightness(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        window.setAttributes(lp);
    }

    /** Saves the system state before power saving changes it. */
    public static void prepare() {
        if (systemSet == null) {
            systemSet = new ModeSet();
            systemSet.setScreenLight(-1);
        }
    }

    public static ModeSet getSystemSet() {
        prepare();
        return systemSet;
    }

    public static void restore(ModeSet set) {
        if (set != null) {
            systemSet = set;
        }
    }

    /** Power saving takes over while the app is in the background. */
    public static void enterSavePowerMode(Activity activity) {
        getInstance().apply(activity, STATE_DEFAULT);
    }

    /** Gives the screen back the state saved by prepare. */
    public static void restoreSystemSettings(Activity activity) {
        ModeSet set = getSystemSet();
        if (set.getScreenLight() < 0) {
            restoreBrightness(activity);
        } else {
            applyBrightness(activity, set.getScreenLight());
        }
    }
}
