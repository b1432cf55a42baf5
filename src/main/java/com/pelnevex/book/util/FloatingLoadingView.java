/*
 * Shows a loading overlay as a window added directly through the WindowManager, in one of three
 * layouts chosen by the style passed to show. Options such as focusability, full screen, message
 * text, back-key cancelling and forced showing are set beforehand through chained setters. dismiss
 * removes whichever overlay views exist and clears full screen, cancelable and the message.
 * showWhile pairs a show with a background task and dismisses through a handler once the task
 * ends. show and dismiss both lock on the window manager.
 */
package com.pelnevex.book.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.common.ActivityStack;
import com.pelnevex.booklib.log.Logger;

/**
 * 提供display在最上层的Loading界面的一些功能
 */
public final class FloatingLoadingView {
    /**
     * Does nothing while the app is in the background unless setForceShow(true) was called, and
     * forceShow is cleared after every call so it covers one show only. Style 2 shows the animated
     * view and style 1 the progress view. Any other value, including the 0 used by showWhile,
     * shows the message view. Errors from inflating or adding the window are logged and swallowed.
     */
    public final void show(int style) {
        if (!ActivityStack.isAppInForeground() && !this.forceShow) return;

        try {
            synchronized (windowManager) {

                // 非聚焦模式下窗口既不获取焦点也不接收触摸事件
                int flags = focusable ? WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN : WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

                WindowManager.LayoutParams params;

                switch (style) {
                    default:
                        if (null == messageView) {
                            messageView = LayoutInflater.from(context).inflate(2130903391, null);
                        }

                        // A message id of 0 or less leaves the layout's own text; dismiss sets the
                        // id back to 0.
                        if (messageResId > 0) {
                            ((TextView) messageView.findViewById(R.id.identify_label)).setText(messageResId);
                        }

                        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION, flags, PixelFormat.TRANSLUCENT);

                        // Full screen replaces both the size and the flags: the window fills the
                        // parent and NOT_FOCUSABLE is always set, whatever setFocusable chose.
                        if (fullScreen) {
                            int w = WindowManager.LayoutParams.MATCH_PARENT;
                            params = new WindowManager.LayoutParams(w, w, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                        }

                        ViewUtils.removeFromParent(messageView);
                        messageView.setVisibility(View.VISIBLE);
                        applyCancelable(messageView);
                        windowManager.addView(messageView, params);
                        shown = true;
                        break;

                    // The animated style has no full-screen variant and ignores setFullScreen.
                    case 2:
                        if (null == animatedView) {
                            animatedView = LayoutInflater.from(context).inflate(2130903298, null);
                        }

                        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION, flags, PixelFormat.TRANSLUCENT);

                        ViewUtils.removeFromParent(animatedView);
                        // The progressBar image's background must be an AnimationDrawable, or the
                        // cast throws and the error is only logged; the animation restarts on each
                        // show.
                        animatedView.setVisibility(View.VISIBLE);
                        ((AnimationDrawable) ((ImageView) animatedView.findViewById(R.id.progressBar)).getBackground()).start();
                        applyCancelable(animatedView);
                        windowManager.addView(animatedView, params);
                        shown = true;
                        break;
                    case 1:
                        if (null == progressView) {
                            progressView = LayoutInflater.from(context).inflate(2130903331, null);
                        }

                        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION, flags, PixelFormat.TRANSLUCENT);

                        if (fullScreen) {
                            params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                        }

                        ViewUtils.removeFromParent(progressView);
                        progressView.setVisibility(View.VISIBLE);
                        applyCancelable(progressView);
                        windowManager.addView(progressView, params);
                        shown = true;
                        break;
                }
            }

        } catch (Throwable t) {
            Logger.e(t);
        }

        // reset it.
        forceShow = false;
    }

    /**
     * Removes every view that exists, not only the one shown last, and drops the references so the
     * next show inflates fresh views. A removeView failure, such as for a view never added, is
     * only logged.
     */
    public final void dismiss() {
        try {
            synchronized (windowManager) {
                if (messageResId > 0) {
                    messageResId = 0;
                }

                if (null != messageView) {
                    try {
                        messageView.setVisibility(View.INVISIBLE);
                        windowManager.removeView(messageView);

                    } catch (Exception e) {
                        Logger.debug(e);
                    }
                    messageView = null;
                }

                if (null != progressView) {
                    try {
                        progressView.setVisibility(View.INVISIBLE);
                        windowManager.removeView(progressView);

                    } catch (Exception e) {
                        Logger.debug(e);
                    }
                    progressView = null;
                }

                if (null != animatedView) {
                    try {
                        animatedView.setVisibility(View.INVISIBLE);
                        windowManager.removeView(animatedView);

                    } catch (Exception e) {
                        Logger.debug(e);
                    }
                    animatedView = null;
                }

                shown = false;
                fullScreen = false;
                cancelable = false;
            }
        } catch (Throwable t) {
            Logger.e(t);
        }
    }

    /**
     * Read by the next show; the constructor starts it as true, and dismiss does not reset it.
     */
    public final FloatingLoadingView setFocusable(boolean focusable) {
        this.focusable = focusable;
        return this;
    }

    /**
     * Applies to the message and progress styles only, and dismiss clears it.
     */
    public final FloatingLoadingView setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }

    public final FloatingLoadingView setMessage(int resId) {
        this.messageResId = resId;
        return this;
    }

    /** Lets the back key dismiss the next shown view (a focusable one). */
    public final FloatingLoadingView setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * With cancelable set, releasing the back key on the view dismisses the whole overlay;
     * otherwise any listener left from an earlier show is removed. Key events go only to a focused
     * view, hence setFocusableInTouchMode.
     */
    private void applyCancelable(View view) {
        if (cancelable) {
            view.setFocusableInTouchMode(true);
            view.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        dismiss();
                        return true;
                    }
                    return false;
                }
            });
        } else {
            view.setOnKeyListener(null);
        }
    }

    public final FloatingLoadingView setForceShow(boolean forceShow) {
        this.forceShow = forceShow;
        return this;
    }

    public final boolean isShowing() {
        return shown;
    }

    /**
     * Shows the message style, then runs r on a new thread. The handler is created here with the
     * calling thread's Looper, so the caller's thread must have one for the dismiss to run. A null
     * r does nothing.
     */
    public final void showWhile(Runnable r) {
        if (r == null) {
            return;
        }

        if (null == handler) {
            handler = new LoadingDismissHandler(this);
        }

        show(0);
        new DelayedRunnableThread(this, r).start();
    }

    public FloatingLoadingView(Context context) {
        this.context = context;
        this.focusable = true;
        this.shown = false;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    private WindowManager windowManager;
    private boolean cancelable;
    private Context context;
    private View progressView;
    private View messageView;
    private View animatedView;

    private boolean forceShow = false;
    private boolean focusable, shown;
    private boolean fullScreen;
    private int messageResId;

    /**
     * Created by showWhile and used by DelayedRunnableThread to schedule the dismiss.
     */
    Handler handler;
}
