package com.pelnevex.book.common;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.pelnevex.book.setting.SettingManager;

/**
 * The reader's automatic page scrolling in its content frame, and the screen brightness the
 * reader's panels set (0-255, or -1 for the system's).
 */
public final class PageScroller {
    private final Activity activity;
    private final FrameLayout frame;
    private CommonListener listener;
    private View panel;
    private boolean running;
    private boolean scrolling;

    private PageScroller(Activity activity, FrameLayout frame) {
        this.activity = activity;
        this.frame = frame;
    }

    public static PageScroller create(Activity activity, FrameLayout frame) {
        return new PageScroller(activity, frame);
    }

    public void setListener(CommonListener listener) {
        this.listener = listener;
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isScrolling() {
        return scrolling;
    }

    public boolean isShowing() {
        return panel != null && panel.getVisibility() == View.VISIBLE;
    }

    /** Touches above this height stop the scrolling: the upper two thirds of the frame. */
    public float getScrollLimit() {
        int[] loc = new int[2];
        frame.getLocationOnScreen(loc);
        return loc[1] + frame.getHeight() * 2f / 3f;
    }

    /** Pauses the scrolling; the panel stays. */
    public void stopScroll() {
        scrolling = false;
    }

    public void hide() {
        if (panel != null) {
            frame.removeView(panel);
            panel = null;
            if (listener != null) {
                listener.onHide();
            }
        }
    }

    public void stop() {
        running = false;
        scrolling = false;
        hide();
    }

    public void onPause() {
        scrolling = false;
    }

    public void onDestroy() {
        stop();
        listener = null;
    }

    // ---- brightness ----

    /** Sets the window's brightness: 0-255, or a negative value for the system's. */
    public static void setScreenBrightness(Activity activity, int value) {
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = value < 0 ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
                : Math.max(1, Math.min(255, value)) / 255f;
        activity.getWindow().setAttributes(lp);
    }

    /** Sets and keeps the reader's brightness. */
    public static void setBrightness(Activity activity, int value) {
        SettingManager.getInstance().setBrightness(value);
        setScreenBrightness(activity, value);
    }

    public static void applyBrightness(Activity activity, int value) {
        setScreenBrightness(activity, value);
    }

    /** Follows the system's brightness, or the kept one. */
    public static void setAutoBrightness(Activity activity, boolean auto) {
        SettingManager.getInstance().setAutoBrightness(auto);
        applyAutoBrightness(activity, auto);
    }

    public static void applyAutoBrightness(Activity activity, boolean auto) {
        setScreenBrightness(activity, auto ? -1 : SettingManager.getInstance().getBrightness());
    }
}
