package com.pelnevex.book.systembar;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Lays screens under a translucent status bar: setting a screen up makes its status bar
 * translucent, and the views at its top then take the bar's height as extra top padding (views at
 * its bottom as bottom padding) so nothing is drawn under the bar. Padding is added once per view.
 */
public final class TranslucentBarHelper {
    private static final int TAG_KEY = 0x7f0f0001;
    private static boolean immersive;

    private TranslucentBarHelper() {
    }

    public static boolean isImmersive() {
        return immersive;
    }

    /** The status bar's height when the screens are immersive, else 0. */
    public static int getTopInset() {
        if (!immersive) {
            return 0;
        }
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int getBarHeight() {
        return getTopInset();
    }

    /** Makes the activity's status bar translucent. */
    public static void setup(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        immersive = true;
    }

    public static void apply(Activity activity) {
        setup(activity);
    }

    public static void applyTo(Activity activity) {
        setup(activity);
    }

    public static void init(Activity activity) {
        setup(activity);
    }

    public static void setupActivity(Activity activity) {
        setup(activity);
    }

    public static void setupWindow(Activity activity) {
        setup(activity);
    }

    public static void setupStatusBar(Activity activity) {
        setup(activity);
    }

    public static void setStatusBar(Activity activity) {
        setup(activity);
    }

    public static void applyStatusBar(Activity activity) {
        setup(activity);
    }

    public static void applyTopBar(Activity activity) {
        setup(activity);
    }

    /** Pads the view's top by the status bar's height, once. */
    public static void setup(View view) {
        pad(view, true);
    }

    private static void pad(View view, boolean top) {
        int inset = getTopInset();
        if (view == null || inset == 0 || view.getTag(TAG_KEY) != null) {
            return;
        }
        view.setTag(TAG_KEY, Boolean.TRUE);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null && lp.height > 0) {
            lp.height += inset;
            view.setLayoutParams(lp);
        }
        if (top) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + inset, view.getPaddingRight(),
                    view.getPaddingBottom());
        } else {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(),
                    view.getPaddingBottom() + inset);
        }
    }

    public static void apply(View view) {
        pad(view, true);
    }

    public static void adjustContent(View view) {
        pad(view, true);
    }

    public static void adjustContentView(View view) {
        pad(view, true);
    }

    public static void adjustDivider(View view) {
        pad(view, true);
    }

    public static void adjustForSystemBar(View view) {
        pad(view, true);
    }

    public static void adjustTitleBar(View view) {
        pad(view, true);
    }

    public static void applyToTitleBar(View view) {
        pad(view, true);
    }

    public static void applyToContent(View view) {
        pad(view, true);
    }

    public static void adjustTopView(View view) {
        pad(view, true);
    }

    public static void adjustView(View view) {
        pad(view, true);
    }

    public static void applyContentPadding(View view) {
        pad(view, true);
    }

    public static void applyStatusBar(View view) {
        pad(view, true);
    }

    public static void applyTopInset(View view) {
        pad(view, true);
    }

    public static void fitActionBar(View view) {
        pad(view, true);
    }

    public static void fitContent(View view) {
        pad(view, true);
    }

    public static void fitContentView(View view) {
        pad(view, true);
    }

    public static void fitSystemBar(View view) {
        pad(view, true);
    }

    public static void fitTitleBar(View view) {
        pad(view, true);
    }

    public static void fitTopView(View view) {
        pad(view, true);
    }

    public static void setupStatusBar(View view) {
        pad(view, true);
    }

    public static void setupView(View view) {
        pad(view, true);
    }

    public static void setupPager(View view) {
        pad(view, true);
    }

    /** Pads the view's top, or its bottom when fromTop is false. */
    public static void fitView(View view, boolean fromTop) {
        pad(view, fromTop);
    }

    public static void applyBottomInset(View view) {
        pad(view, false);
    }

    public static void setupBottomView(View view) {
        pad(view, false);
    }
}
