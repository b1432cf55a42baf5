package com.pelnevex.book.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Counts down to the end of an offer, showing the time left as "d HH:MM:SS" (days only when
 * there are any).
 */
public class CountdownView extends TextView {
    CountdownCallback callback;
    private CountdownTicker ticker;

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts counting: info is the seconds left, or the end time as "yyyy-MM-dd HH:mm:ss";
     * paused: only show the time left, without counting.
     */
    public void setInfo(String info, CountdownCallback callback, boolean paused) {
        this.callback = callback;
        if (ticker != null) {
            ticker.cancel();
            ticker = null;
        }
        long remaining = parseRemaining(info);
        setRemaining(remaining);
        if (!paused && remaining > 0) {
            ticker = new CountdownTicker(this, remaining);
            ticker.start();
        }
    }

    static long parseRemaining(String info) {
        if (info == null || info.trim().length() == 0) {
            return 0;
        }
        String text = info.trim();
        try {
            return Math.max(0, Long.parseLong(text) * 1000L);
        } catch (NumberFormatException e) {
            try {
                long end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(text).getTime();
                return Math.max(0, end - System.currentTimeMillis());
            } catch (Exception e2) {
                return 0;
            }
        }
    }

    public void setRemaining(long millis) {
        long seconds = Math.max(0, millis / 1000L);
        long days = seconds / 86400;
        long h = seconds % 86400 / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        String time = String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
        setText(days > 0 ? days + " " + time : time);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (ticker != null) {
            ticker.cancel();
            ticker = null;
        }
    }
}
