/*
 * Finds the status bar height in pixels and keeps it in the static cachedHeight, which
 * StatusBarHeightHandler also writes. Lookups try, in order, the in-memory value, the
 * StatusBarHeight entry of the setting preferences, a measurement from ViewUtils, the platform's
 * internal dimension resource, and finally a guess from screen density. Only a measured value is
 * saved to preferences. loadHeight delivers the result to a callback, immediately when a value is
 * known and otherwise after a short delay on the main thread.
 */
package com.pelnevex.book.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.pelnevex.booklib.log.Logger;
import com.pelnevex.book.util.ViewUtils;

public final class StatusBarHeight {

    /**
     * Zero or less means not known yet, and every lookup treats such a value as a miss.
     */
    static int cachedHeight;

    public static int getHeight() {
        return cachedHeight;
    }

    /**
     * load the status bar height and pass it to the callback; when no height is stored yet it is
     * measured shortly afterwards on the main thread.
     * 
     * @param activity
     * @param callback
     */
    public static void loadHeight(Activity activity, StatusBarHeightCallback callback) {
        if (activity == null) {
            throw new NullPointerException("activity is null.");
        }
        if (!ViewUtils.isMainThread()) {
            throw new RuntimeException("the function runned a thread.");
        }
        if (cachedHeight <= 0) {
            SharedPreferences sh = activity.getSharedPreferences("setting", Context.MODE_PRIVATE);
            cachedHeight = sh.getInt("StatusBarHeight", 0);
            if (cachedHeight <= 0) {
                Handler handler = new StatusBarHeightHandler(activity, callback);
                // No value yet: StatusBarHeightHandler is bound to the main looper because this
                // runs on the main thread, so it measures after 100 ms there and then calls back.
                handler.sendEmptyMessageDelayed(0x1004, 100L);
            } else {
                if (callback != null) {
                    callback.onHeight(cachedHeight);
                }
            }
        } else {
            if (callback != null) {
                callback.onHeight(cachedHeight);
            }
        }
    }

    /**
     * get height sync.
     * 
     * @param activity
     */
    public static int getHeightSync(Activity activity) {
        if (cachedHeight <= 0 && activity != null) {
            SharedPreferences sh = activity.getSharedPreferences("setting", Context.MODE_PRIVATE);
            cachedHeight = sh.getInt("StatusBarHeight", 0);
            if (cachedHeight > 0) {
                return cachedHeight;
            }
            // A positive measurement is cached and stored. Otherwise the fallbacks below are
            // returned without being cached, so the next call measures again.
            cachedHeight = ViewUtils.getStatusBarHeight(activity);
            if (cachedHeight <= 0) {
                int height = readFromResources(activity);
                return height > 0 ? height : estimateByDensity(activity);
            } else {
                sh.edit().putInt("StatusBarHeight", cachedHeight).commit();
            }
        }
        return cachedHeight;
    }

    /**
     * read status bar height from the system resources.
     * 
     * @param activity
     */
    private static int readFromResources(Activity activity) {
        int statusBarHeight = 0;
        try {
            // Reads the status_bar_height id from the platform's internal R.dimen class by
            // reflection. Any failure is logged at debug level and yields 0, which sends
            // getHeightSync on to the density estimate.
            Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
            Object dimens = dimenClass.newInstance();
            int i = Integer.parseInt(dimenClass.getField("status_bar_height").get(dimens)
                    .toString());
            statusBarHeight = activity.getResources().getDimensionPixelSize(i);
        } catch (Exception e) {
            Logger.debug(e);
        }
        return statusBarHeight;
    }


    /**
     * Roughly estimate the height of the dimensions of different resolution density heights.
     * 
     * @param activity
     */
    public static int estimateByDensity(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager =
                (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int statusBarHeight;
        // The pixel heights for common densities match 25 px at 160 dpi scaled by densityDpi/160
        // and rounded: 120 gives 19, 240 gives 38, 320 gives 50.
        switch (displayMetrics.densityDpi) {
            case 160:
                statusBarHeight = 25;
                break;
            case 240:
                statusBarHeight = 38;
                break;
            case 320:
                statusBarHeight = 50;
                break;
            case 120:
                statusBarHeight = 19;
                break;
            default:
                // Other densities are clamped to the nearest end or set to 25, and are logged: 100
                // dpi gives 19, 480 gives 50, 213 gives 25.
                if (displayMetrics.densityDpi < 120) {
                    statusBarHeight = 19;
                } else if (displayMetrics.densityDpi > 320) {
                    statusBarHeight = 50;
                } else {
                    statusBarHeight = 25;
                }
                Logger.error("displayMetrics.densityDpi: " + displayMetrics.densityDpi
                        + " statusBarHeight: " + statusBarHeight);
                break;
        }
        return statusBarHeight;
    }

}
