package com.pelnevex.book.menu;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * A menu laid over the reader in a window of its own. Showing it slides its panels in (a
 * subclass animates them in showContent or showAnimated); dismissing it slides them out first,
 * then closes the window and calls onMenuDismiss.
 */
public abstract class AbsPopupMenu extends Dialog {
    private static final long DURATION = 250L;

    protected final Context context;
    private boolean closing;

    private final Runnable closeRunnable = new Runnable() {
        @Override
        public void run() {
            hideMenuWithoutAnimation();
        }
    };

    /** cancelOnOutside: a touch outside the panels closes the menu. */
    public AbsPopupMenu(Context context, int theme, boolean cancelOnOutside) {
        super(context, theme);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(cancelOnOutside);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.BOTTOM);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    @Override
    public void show() {
        closing = false;
        super.show();
        showContent();
    }

    @Override
    public void dismiss() {
        if (!isShowing() || closing) {
            return;
        }
        closing = true;
        hideContent();
        View decor = getWindow() == null ? null : getWindow().getDecorView();
        if (decor != null) {
            decor.postDelayed(closeRunnable, DURATION);
        } else {
            hideMenuWithoutAnimation();
        }
    }

    /** Closes at once, without the slide out. */
    public final void hideMenuWithoutAnimation() {
        closing = false;
        if (isShowing()) {
            super.dismiss();
            onMenuDismiss();
        }
    }

    /** Animates the panels in; a subclass implements this or showAnimated. */
    protected void showContent() {
        showAnimated();
    }

    protected void showAnimated() {
    }

    protected void hideContent() {
        hideAnimated();
    }

    protected void hideAnimated() {
    }

    /** Called once the menu has closed. */
    protected void onMenuDismiss() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(DURATION);
        return animation;
    }

    /** Slides a bottom panel up into place. */
    protected final Animation getShowAnimation() {
        return slide(1f, 0f);
    }

    protected final Animation getHideAnimation() {
        return slide(0f, 1f);
    }

    protected final Animation getPanelInAnimation() {
        return getShowAnimation();
    }

    protected final Animation getPanelOutAnimation() {
        return getHideAnimation();
    }

    /** Slides a top panel down into place. */
    protected final Animation getOverlayInAnimation() {
        return slide(-1f, 0f);
    }

    protected final Animation getOverlayOutAnimation() {
        return slide(0f, -1f);
    }
}
