/*
 * Manages a bottom panel holding the rolling-speed seek bar and an exit button, inflated lazily
 * into the given container the first time it is needed. The package-private fields panelView,
 * percentText, listener and hideHandler are shared with PanelSeekBarListener,
 * PanelButtonClickListener and PanelHideHandler. Those classes handle the bar, the exit button and
 * the delayed hiding of the percent label. onTouchUpdate toggles the panel in response to reader
 * touches and re-skins it when the skin changes. show acts only while canShow holds, and hide acts
 * only on a visible panel.
 */
package com.pelnevex.book.common;

import android.app.Activity;
import android.graphics.PointF;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.common.view.ViewTextHelper;
import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.util.skin.ResourceCleaner;
import com.pelnevex.book.util.skin.SkinManager;
import com.pelnevex.booklib.log.Logger;

/**
 * Panel for SeekBar
 *
 */
public final class SeekBarPanel {

    private Activity activity;
    /**
     * The panel is added to the container only when it is a FrameLayout or a RelativeLayout, and
     * is docked to the bottom in both cases.
     */
    private ViewGroup container;

    View panelView;
    TextView percentText;
    private View background;
    private SeekBar seekBar;
    private Animation hideAnimation;
    private Animation showAnimation;

    PanelCallback listener;

    /**
     * lastValue and lastKey remember the skin version and key last applied, so onTouchUpdate
     * re-skins only after a change. lastValue starts at -1, so the first touch re-skins unless the
     * version itself is -1.
     */
    private int lastValue = -1;
    private String lastKey;
    /**
     * Created on the thread that builds the panel, whose looper then runs the delayed hides.
     */
    Handler hideHandler = new PanelHideHandler(this);
    private View.OnClickListener buttonClickListener = new PanelButtonClickListener(this);
    private SeekBar.OnSeekBarChangeListener seekListener = new PanelSeekBarListener(this);

    private SeekBarPanel(Activity activity, ViewGroup container, TextView percentText) {
        this.activity = activity;
        this.container = container;
        this.percentText = percentText;
    }

    public final static SeekBarPanel create(Activity activity, ViewGroup container, TextView percentText) {
        return new SeekBarPanel(activity, container, percentText);
    }

    public final void show() {
        // Does nothing off the main thread or once the activity is finishing. The callback's
        // onShow fires even if inflation failed.
        if (canShow()) {
            if (panelView == null) {
                inflate();
            }
            if (panelView != null) {
                panelView.setVisibility(View.VISIBLE);
                panelView.startAnimation(showAnimation);
            }
            if (listener != null) {
                listener.onShow();
            }
        }
    }

    /**
     * Hides an already inflated panel and passes the flag on to the callback's onDismiss; before
     * inflation it does nothing.
     */
    public final void showWithVisibility(boolean isWithanimation) {
        if (panelView != null) {
            hide();
            if (listener != null) {
                listener.onDismiss(isWithanimation);
            }
        }
    }

    public final void onTouchUpdate(PointF point) {
        if (panelView == null) {
            inflate();
        }
        boolean valueChanged;
        // Comparing the stored skin version and skin key decides whether the bar, background, exit
        // button and labels are re-themed on this touch.
        if (lastValue != SettingManager.getInstance().getSkinVersion()) {
            lastValue = SettingManager.getInstance().getSkinVersion();
            valueChanged = true;
        } else {
            valueChanged = false;
        }
        boolean keyChanged;
        if (SkinManager.isSkinChanged(lastKey)) {
            lastKey = ResourceCleaner.getSkinKey();
            keyChanged = true;
        } else {
            keyChanged = false;
        }
        if (valueChanged || keyChanged) {
            SettingManager.getInstance().refreshSkinSettings();
            ThemeResources.styleSeekBar(seekBar);
            SkinManager.getInstance().applySeekBarSkin(seekBar, false);
            if (container != null && background != null) {
                background.setBackgroundDrawable(ThemeResources.getDrawable3("text_buttom_bg", 0));
                // Horizontal padding of 10 dp, converted to pixels, with none at the top or
                // bottom.
                int p = ViewUtils.dipToPx(10.0F);
                background.setPadding(p, 0, p, 0);
            }
            if (panelView != null) {
                Button button = (Button) panelView.findViewById(R.id.btn_roll_exit);
                if (button != null) {
                    button.setTextColor(ThemeResources.getColor2("btn_rolling_exit"));
                    button.setBackgroundDrawable(ThemeResources.getDrawable3("btn_roll_selector", 0));
                    SkinManager.getInstance().applyButtonSkin(button, false);
                }
                int labelColor = ThemeResources.getColor2("label_roll");
                ((TextView) panelView.findViewById(R.id.roll_nightmode_label)).setTextColor(labelColor);
                ((TextView) panelView.findViewById(R.id.roll_fullscreen_label)).setTextColor(labelColor);
            }
        }
        // While the panel is visible, a touch at or below the top edge of the panel background on
        // screen is treated as inside and ignored. A touch above that edge, or a null point, hides
        // the panel.
        if (isVisible(panelView)) {
            int[] outLocation = new int[2];
            background.getLocationOnScreen(outLocation);
            if (point != null && point.y >= outLocation[1]) {
                return;
            }
            hide();
        } else {
            if (!isVisible(panelView)) {
                panelView.setVisibility(View.VISIBLE);
                panelView.startAnimation(showAnimation);
            }
            // When the panel is shown, the bar is moved to the stored rolling speed so it starts
            // from the saved setting.
            int progress = SettingManager.getInstance().getRollingSpeed();
            if (seekBar != null) {
                seekBar.setProgress(progress);
            }
        }
    }

    public void setCallback(PanelCallback listener) {
        this.listener = listener;
    }

    /** While the reader loads, the speed can't be changed. */
    public final void setLoading(boolean loading) {
        // Has no effect before the panel is inflated, since seekBar is still null then.
        if (seekBar != null) {
            seekBar.setEnabled(!loading);
        }
    }

    /** Rolling goes on over a new page: the panel gets out of the way. */
    public final void onPageChanged() {
        hide();
    }

    private void inflate() {
        try {
            // An inflation failure is logged and leaves panelView null, which skips all the wiring
            // below.
            this.panelView = View.inflate(activity, 2130903221, null);
        } catch (Throwable e) {
            Logger.error(e);
        }
        if (panelView != null) {
            if (container instanceof FrameLayout) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.BOTTOM;
                container.addView(panelView, params);
            } else if (container instanceof RelativeLayout) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                container.addView(panelView, params);
            }
        }
        if (panelView != null) {
            // Opening the panel switches page-turn mode 1 to 3; other modes are left alone.
            if (SettingManager.getInstance().getPageTurnMode() == 1) {
                SettingManager.getInstance().setPageTurnMode(3);
            }
            // Looked up through the container, which also finds the view inside the panel just
            // added.
            this.background = container.findViewById(R.id.seekbar_background);
            this.seekBar = (SeekBar) panelView.findViewById(R.id.play_seekbar);
            // This maximum of 99 is why PanelSeekBarListener shows 99 as 100%.
            this.seekBar.setMax(99);
            this.seekBar.setProgress(SettingManager.getInstance().getRollingSpeed());
            this.seekBar.setOnSeekBarChangeListener(this.seekListener);
            ViewTextHelper.installSeekBarTouchGuard(seekBar);
            panelView.findViewById(R.id.btn_roll_exit).setOnClickListener(buttonClickListener);
        }
        // The animations are loaded at 150 ms each, even when inflation failed.
        this.hideAnimation = AnimationUtils.loadAnimation(activity, R.anim.hide_anim);
        this.showAnimation = AnimationUtils.loadAnimation(activity, R.anim.show_anim);
        this.hideAnimation.setDuration(150L);
        this.showAnimation.setDuration(150L);
    }

    final void hide() {
        // Visibility is set to GONE before the hide animation starts; a hidden or uninflated panel
        // is left as it is.
        if (isVisible(panelView)) {
            panelView.setVisibility(View.GONE);
            panelView.startAnimation(hideAnimation);
        }
    }

    private static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    final boolean canShow() {
        // Also gates the save that PanelSeekBarListener makes on release.
        return activity != null && !activity.isFinishing() && ViewUtils.isMainThread();
    }
}
