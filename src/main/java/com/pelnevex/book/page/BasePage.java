package com.pelnevex.book.page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;

/**
 * A page that lives inside an activity's view (a tab of the contents screen, the sign-in page,
 * the colour scheme panel). FragmentFactory makes it and initView builds its views; the host
 * shows, hides, refreshes it and passes on its lifecycle.
 */
public abstract class BasePage {
    public Activity activity;
    protected Bundle extras;
    private boolean showing;

    final void attach(Activity activity, Bundle extras) {
        this.activity = activity;
        this.extras = extras;
    }

    /** Builds the views; a page implements this or initViews. */
    protected void initView(Bundle savedInstanceState) {
        initViews(savedInstanceState);
    }

    protected void initViews(Bundle bundle) {
    }

    /** The page's root view, or null before initView; a page implements this or getPanelView. */
    public View getView() {
        return getPanelView();
    }

    public View getPanelView() {
        return getView();
    }

    public void show() {
        showing = true;
        View view = getView();
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        onVisibilityChanged(true);
    }

    public void hide() {
        showing = false;
        View view = getView();
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        onVisibilityChanged(false);
    }

    public final boolean isShowing() {
        return showing;
    }

    public void hidePanel() {
        hide();
    }

    /** Loads the page's content again. */
    public void refresh() {
        refreshAdapter();
        onShow();
    }

    public void refreshAdapter() {
    }

    public void onShow() {
    }

    public void onVisibilityChanged(boolean visible) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onSkinChanged(boolean changed) {
    }

    /** The host is finishing. */
    public void onFinish() {
    }

    public void onDestroy() {
        destroy();
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        return false;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    public final void destroy() {
        onStop();
        onDestroyView();
        activity = null;
    }

    /** Shows the host's waiting indicator while the page loads. */
    public void showLoading() {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showWaiting(R.string.loading_wait);
        }
    }

    public boolean isLoading() {
        return activity instanceof BaseActivity && ((BaseActivity) activity).isWaiting();
    }

    /** Takes away the host's waiting indicator. */
    public void hideLoading() {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideWaiting();
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /** True when the page used the result. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public final boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return onActivityResult(requestCode, resultCode, data);
    }
}
