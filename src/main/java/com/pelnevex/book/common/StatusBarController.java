/*
 * Shows and hides a set of views together with the window's forced non-fullscreen flag, but only
 * on the main thread of a live activity. show(true) forces the status bar visible and then gets
 * the status bar height through StatusBarHeight and a TopMarginCallback. show(false) places the
 * views at a top margin of zero at once. hide removes the views, with an animation unless
 * animations are disabled, and drops the window flag again if asked. Instances come only from
 * create, which insists on the main thread.
 */
package com.pelnevex.book.common;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.pelnevex.book.R;
import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.book.util.ViewUtils;

/**
 * Show and hide status bar.
 */
public final class StatusBarController {

    private Handler handler = new StatusBarHandler(this);
    private Animation showAnimation;
    private Animation hideAnimation;
    Activity activity;
    /**
     * Set through setViews. Null entries are skipped, and a null array makes hide change only the
     * window.
     */
    private View[] views;
    private StatusBarListener listener;

    public final void setViews(View... views) {
        this.views = views;
    }

    public final void show(boolean needChangeWindow) {
        if (canOperate()) {
            if (needChangeWindow) {
                Window window = this.activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                // The height may arrive at once or about 100 ms later, depending on whether
                // StatusBarHeight has one cached or stored.
                StatusBarHeight.loadHeight(this.activity, new TopMarginCallback(this));
            } else {
                showViews(0);
            }
        }
    }

    public final void hide(boolean needChangeWindow) {
        if (canOperate()) {
            // Each non-null view is hidden, and animated unless animations are disabled in
            // settings. onHidden fires once per non-null view, even for one that was already gone.
            if (canOperate()) {
                if (views != null) {
                    for (View view : views) {
                        if (view != null) {
                            if (view.getVisibility() != View.GONE) {
                                view.setVisibility(View.GONE);
                                if (hideAnimation != null && !SettingManager.getInstance().isAnimationDisabled()) {
                                    view.startAnimation(hideAnimation);
                                }
                            }
                            if (this.listener != null) {
                                this.listener.onHidden();
                            }
                        }
                    }
                }
            }
            if (needChangeWindow) {
                Window window = this.activity.getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }
        }
    }

    public final void setListener(StatusBarListener listener) {
        this.listener = listener;
    }

    /**
     * whether the component can work.
     */
    private boolean canOperate() {
        return activity != null && !activity.isFinishing() && ViewUtils.isMainThread();
    }

    /**
     * construction.
     * 
     * @param activity
     */
    private StatusBarController(Activity activity) {
        this.activity = activity;
        this.showAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.show_jump_top_anim);
        this.showAnimation.setDuration(100L);
        this.hideAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.hide_jump_top_anim);
        this.hideAnimation.setDuration(100L);
    }

    /**
     * Package-level entry to the private showViews, taking the top margin in pixels.
     */
    static void showViewsAt(StatusBarController controller, int topMargin) {
        controller.showViews(topMargin);
    }

    /**
     * show all views.
     * 
     * @param topMargin
     */
    private void showViews(int topMargin) {
        if (canOperate()) {
            if (views != null) {
                for (View view : views) {
                    if (view != null) {
                        if (view.getVisibility() != View.VISIBLE) {
                            view.setVisibility(View.VISIBLE);
                            // Unlike hide, the show animation ignores the animation-disabled
                            // setting.
                            view.startAnimation(this.showAnimation);
                        }
                        if (view != null) {
                            // Each view's layout params must be MarginLayoutParams, or this cast
                            // throws; the margin is written into the existing params object.
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                            params.topMargin = topMargin;
                        }
                        // onShown fires once per non-null view.
                        if (this.listener != null) {
                            this.listener.onShown();
                        }
                    }
                }
            }
        }
    }

    /**
     * get status bar controller, you can not invoke this function on other thread.
     * 
     * @param activity
     */
    public static StatusBarController create(Activity activity) {
        if (activity == null) {
            throw new NullPointerException("activity is null");
        }
        if (!ViewUtils.isMainThread()) {
            throw new RuntimeException("StateBarTrusteer need to running in main thread!");
        }
        return new StatusBarController(activity);
    }
}
