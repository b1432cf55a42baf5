package com.pelnevex.book.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.R;

/**
 * The app's toasts. Any thread may call; the toast is shown on the main thread, replacing the one
 * still showing. A duration other than Toast.LENGTH_LONG shows the toast short.
 */
public class ToastUtil {
    private static Handler handler;
    private static Toast current;

    protected ToastUtil() {
    }

    /** Binds the toasts to the main thread; called once the application context is set. */
    public static synchronized void init() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    private static Context context() {
        return ApplicationInit.appContext;
    }

    private static void post(final CharSequence text, final int gravity, final int xOffset, final int yOffset,
            final int duration) {
        if (TextUtils.isEmpty(text) || context() == null) {
            return;
        }
        init();
        Runnable show = new Runnable() {
            @Override
            public void run() {
                if (current != null) {
                    current.cancel();
                }
                current = Toast.makeText(context(), text,
                        duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                if (gravity != 0) {
                    current.setGravity(gravity, xOffset, yOffset);
                }
                current.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            handler.post(show);
        }
    }

    private static String text(int resId) {
        return context() == null ? null : context().getString(resId);
    }

    private static String text(int resId, Object[] args) {
        return context() == null ? null : context().getString(resId, args);
    }

    public static void show(String text) {
        post(text, 0, 0, 0, Toast.LENGTH_SHORT);
    }

    public static void show(int resId) {
        show(text(resId));
    }

    public static void show(int resId, int duration) {
        post(text(resId), 0, 0, 0, duration);
    }

    /** The text, at the gravity, for the duration. */
    public static void show(String text, int gravity, int duration) {
        post(text, gravity, 0, 0, duration);
    }

    /** The text, at the gravity moved down by yOffset pixels, for the duration. */
    public static void show(String text, int gravity, int yOffset, int duration) {
        post(text, gravity, 0, yOffset, duration);
    }

    /** The string resource formatted with the arguments. */
    public static void show(int resId, Object[] args) {
        show(text(resId, args));
    }

    /** The arguments' text, one after the other. */
    public static void show(Object[] args) {
        if (args == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (Object arg : args) {
            if (arg != null) {
                sb.append(sb.length() > 0 ? " " : "").append(arg);
            }
        }
        show(sb.toString());
    }

    public static void scrollToTag(String text, int gravity, int duration) {
        show(text, gravity, duration);
    }

    public static void scrollToTag(String text, int gravity, int yOffset, int duration) {
        show(text, gravity, yOffset, duration);
    }

    public static void showLong(int resId) {
        show(resId, Toast.LENGTH_LONG);
    }

    public static void showShort(int resId) {
        show(resId, Toast.LENGTH_SHORT);
    }

    public static void showRes(int resId) {
        show(resId);
    }

    public static void showRes(int resId, int duration) {
        show(resId, duration);
    }

    public static void showResource(int resId) {
        show(resId);
    }

    public static void showNotice(int resId) {
        show(resId);
    }

    public static void showErrorToast(int resId) {
        show(resId);
    }

    public static void showMessage(int resId) {
        show(resId);
    }

    public static void showMessage(String text) {
        show(text);
    }

    public static void showText(String text) {
        show(text);
    }

    public static void showText(String text, int gravity, int duration) {
        show(text, gravity, duration);
    }

    public static void showTextToast(String text) {
        show(text);
    }

    public static void showToastText(String text) {
        show(text);
    }

    public static void showToast(String text) {
        show(text);
    }

    public static void showToast(int resId) {
        show(resId);
    }

    public static void showToast(int resId, int duration) {
        show(resId, duration);
    }

    public static void showToast(String text, int gravity, int duration) {
        show(text, gravity, duration);
    }

    public static void showWithGravity(String text, int gravity, int duration) {
        show(text, gravity, duration);
    }

    public static void showToastWithGravity(String text, int gravity, int duration) {
        show(text, gravity, duration);
    }

    public static void showFormatted(int resId, Object[] args) {
        show(resId, args);
    }

    public static void showFormattedToast(int resId, Object[] args) {
        show(resId, args);
    }

    public static void showFirstChapter() {
        show(R.string.at_first_chapter);
    }

    public static void showNoPrevious() {
        show(R.string.can_not_prev_chapter);
    }

    public static void showNoPreviousToast() {
        show(R.string.at_first_chapter);
    }
}
