/*
 * A sliding panel page that lists the skins from SchemeRegistry in a three-column grid and
 * switches skins on click. initView builds the panel and its show and hide animations. When the
 * host activity is a ColorSetting, its navigate_subsetting button opens the panel and its title
 * shows the current skin name. Opening plays openAnimation, whose listener refreshes the adapter
 * and then hides the host's back button. Closing, by back key or by the panel's back button, hides
 * the panel, plays closeAnimation and restores the host's back button and title.
 */
package com.pelnevex.book.setting.swatch;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.page.BasePage;
import com.pelnevex.book.setting.color.ColorSetting;
import com.pelnevex.book.util.skin.ResourceCleaner;

public class ColorSchemePanel extends BasePage {

    View                   panelView;

    Animation              openAnimation;
    Animation              closeAnimation;
    private Animation.AnimationListener openAnimationListener    = new PanelAnimationListener(this);
    private Animation.AnimationListener closeAnimationListener   = new PanelCloseAnimationListener(
                                                                         this);
    private View.OnClickListener       closeClickListener       = new PanelCloseClickListener(this);

    private AdapterView.OnItemClickListener itemClickListener       = new SchemeItemClickListener(
                                                                          this);

    private View.OnClickListener       openClickListener        = new PanelOpenClickListener(this);

    private GridView                     gridView;
    private ColorSchemeAdapter schemeAdapter;



    @Override
    protected final void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        this.panelView = View.inflate(activity, R.layout.subsetting_panel, null);

        this.openAnimation = AnimationUtils.loadAnimation(activity, R.anim.show);

        // With fillAfter false the view does not stay at the animation's last frame, so visibility
        // alone decides whether the panel shows afterwards.
        openAnimation.setFillAfter(false);
        openAnimation.setAnimationListener(this.openAnimationListener);

        this.closeAnimation = AnimationUtils.loadAnimation(activity, R.anim.hidden);

        closeAnimation.setFillAfter(false);
        closeAnimation.setAnimationListener(this.closeAnimationListener);

        ((TextView) panelView.findViewById(R.id.title)).setText(R.string.scheme_selector_title);
        Button button = (Button) panelView.findViewById(R.id.panel_button_back);
        button.setText(R.string.common_back);
        button.setOnClickListener(this.closeClickListener);

        gridView = (GridView) panelView.findViewById(R.id.scheme_grid_view);
        gridView.setBackgroundResource(R.color.list_background);
        // The transparent cache hint and selector let the list background show through while
        // scrolling and on press.
        gridView.setCacheColorHint(activity.getResources().getColor(R.color.transparent));
        gridView.setSelector(activity.getResources().getDrawable(R.color.transparent));
        gridView.setNumColumns(3);
        gridView.setOnItemClickListener(this.itemClickListener);

        // Opening and the title are wired only for a ColorSetting host. Other hosts get the grid
        // without the open button.
        if (activity instanceof ColorSetting) {
            (activity.findViewById(R.id.navigate_subsetting)).setOnClickListener(this.openClickListener);
            refreshTitle();
        }
    }

    void setCloseButtonVisible(boolean visible) {
        // Does nothing without a ColorSetting host, or when that host has no navigate_back view.
        if (activity == null || !(activity instanceof ColorSetting)) {
            return;
        }
        final View closeButton = activity.findViewById(R.id.navigate_back);
        if (closeButton != null)
            closeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    final void refreshTitle() {
        if (activity == null || !(activity instanceof ColorSetting)) {
            return;
        }

        final TextView navigateTextView = (TextView) activity.findViewById(R.id.navigate_title);
        if (navigateTextView != null) {
            navigateTextView.setText(ResourceCleaner.getCurrentSkinName());
        }
    }

    @Override
    public final void refreshAdapter() {
        super.refreshAdapter();
        // The adapter is built once, and its items are reloaded from the registry on every call.
        // Setting the adapter again makes the grid rebuild its rows, which also moves the
        // current-skin divider. Nothing is shown until gridView exists, that is, after initView.
        if (schemeAdapter == null) {
            schemeAdapter = new ColorSchemeAdapter(activity);
            schemeAdapter.setItems(SchemeRegistry.getInstance().getSchemes());
            if (gridView != null)
                gridView.setAdapter(schemeAdapter);
        } else {
            schemeAdapter.setItems(SchemeRegistry.getInstance().getSchemes());
            if (gridView != null)
                gridView.setAdapter(schemeAdapter);
        }

    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        // The title is refreshed on every visibility change, so it shows a skin picked while the
        // panel was open.
        refreshTitle();
    }

    @Override
    public final void hidePanel() {
        super.hidePanel();

        if (panelView == null) {
            return;
        }
        // Returns early when the panel is neither visible nor animating. Otherwise any running
        // animation is stopped and the panel is hidden at once, without closeAnimation.
        if (panelView.getVisibility() != View.VISIBLE && panelView.getAnimation() == null) {
            return;
        }

        panelView.clearAnimation();
        panelView.setVisibility(View.GONE);
        setCloseButtonVisible(true);
        refreshTitle();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }


    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed only while the panel is visible, and it closes the panel the
                // same way the panel's back button does. Otherwise the key goes to super.
                if (panelView != null && panelView.getVisibility() == View.VISIBLE) {
                    panelView.clearAnimation();
                    panelView.setVisibility(View.GONE);
                    panelView.startAnimation(closeAnimation);
                    setCloseButtonVisible(true);
                    refreshTitle();
                    return true;
                }
                break;
            default:
                break;
        }
        return handled || super.onKeyDown(keyCode, event);
    }

    @Override
    public final View getPanelView() {
        return this.panelView;
    }

}
