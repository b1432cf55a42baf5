/*
 * Static helpers for text and views. Some turn HTML into spannable text, making links clickable
 * SimpleUrlSpans and images CenteredImageSpans, and one colors runs of digits. Others reach
 * private ProgressBar and View members by reflection to force a redraw. The HTML builders parse
 * with Html.fromHtml, copy the text and strip all its spans, then add back only their own spans at
 * the original ranges, so any other markup styling is dropped. Most methods treat null or empty
 * input as a no-op or return null.
 */
package com.pelnevex.book.common.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.R;
import com.pelnevex.book.common.BitmapUtils;
import com.pelnevex.book.common.image.DrawableLoader;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.personal.SimpleUrlSpan;
import com.pelnevex.book.zone.style.BitmapDrawableCache;
import com.pelnevex.booklib.log.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ViewTextHelper {

    /**
     * Null is ignored. Otherwise the guard replaces any touch listener already set on the bar.
     */
    public static void installSeekBarTouchGuard(SeekBar progressBar) {
        if (null != progressBar) {
            progressBar.setOnTouchListener(new SeekBarTouchGuard(progressBar));
        }
    }

    public static void setHtmlText(Context context, TextView resultView, String htmlText, SimpleUrlSpan.OnUrlClickListener listener) {
        // Passes color 0, which falls back to R.color.common_color, and enables underlines.
        setHtmlTextWithColor(context, resultView, htmlText, listener, 0, true);
    }

    /**
     * Does nothing unless the context, view and text are all present. LinkMovementMethod is what
     * makes the added spans respond to taps.
     */
    public static void setHtmlTextWithColor(Context context, TextView resultView, String htmlText, SimpleUrlSpan.OnUrlClickListener listener, int colorResId,
            boolean hasUrlLines) {
        if (context != null && resultView != null && !TextUtils.isEmpty(htmlText)) {
            resultView.setText(buildLinkedHtml(context, htmlText, listener, colorResId, hasUrlLines));
            resultView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Returns null for a null context or empty text. Otherwise returns the plain HTML text with
     * colored, optionally underlined SimpleUrlSpans over each link.
     */
    public static SpannableStringBuilder buildLinkedHtml(Context context, String htmlText, SimpleUrlSpan.OnUrlClickListener listener, int colorResId, boolean hasUrlLines) {
        SpannableStringBuilder ssbResult = null;
        if (context != null && !TextUtils.isEmpty(htmlText)) {
            Spanned htmlSpanned = Html.fromHtml(htmlText);
            ssbResult = new SpannableStringBuilder(htmlSpanned);
            // Only the builder's copied spans are cleared. The loop reads the URLSpans from
            // htmlSpanned, which keeps its own.
            ssbResult.clearSpans();
            SimpleUrlSpan simpleUrlSpan;
            for (URLSpan urlSpan : htmlSpanned.getSpans(0, htmlSpanned.length(), URLSpan.class)) {
                final int start = htmlSpanned.getSpanStart(urlSpan);
                final int end = htmlSpanned.getSpanEnd(urlSpan);
                simpleUrlSpan = new SimpleUrlSpan(context, urlSpan.getURL(), hasUrlLines);
                simpleUrlSpan.setPosition(start, end);
                simpleUrlSpan.setOnUrlClickListener(listener);
                ssbResult.setSpan(simpleUrlSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // A colorResId of 0 or below falls back to R.color.common_color, which is the case
                // setHtmlText uses.
                if (colorResId > 0) {
                    ssbResult.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorResId)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    ssbResult.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.common_color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // The underline is added only when hasUrlLines is set, and the same flag is passed
                // to SimpleUrlSpan.
                if (hasUrlLines) {
                    ssbResult.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return ssbResult;
    }

    /**
     * True only for a non-empty string that starts with the fixed label literal.
     */
    public static boolean isLabelPrefixed(String s) {
        return !TextUtils.isEmpty(s) && s.startsWith("更新时间");
    }

    /**
     * Colors every run of digits, with an optional leading minus, in common red. For example, "Ch
     * -12 of 30" colors "-12" and "30". Returns null for a null context or empty text.
     */
    public static SpannableString colorNumbers(Context context, CharSequence cs) {
        // The color comes from the application context even before the checks, so the context
        // argument only decides whether any work is done.
        final int color = ApplicationInit.appContext.getResources().getColor(R.color.common_red);
        SpannableString ssbResult = null;
        if (context != null && !TextUtils.isEmpty(cs)) {
            ssbResult = new SpannableString(cs);
            Pattern pat = Pattern.compile("-?\\d+");
            Matcher mat = pat.matcher(cs);
            while (mat.find()) {
                ssbResult.setSpan(new ForegroundColorSpan(color), mat.start(), mat.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return ssbResult;
    }

    /**
     * Calls the private ProgressBar.refreshProgress by reflection with the current progress so the
     * bar redraws. Any failure, such as the method being absent, is silently ignored.
     */
    public static void refreshProgressBar(ProgressBar progressBar) {
        if (null != progressBar) {
            try {
                int n = progressBar.getProgress();
                Class<?> progressBarClass = ProgressBar.class;
                Method method = progressBarClass.getDeclaredMethod("refreshProgress", int.class, int.class, boolean.class);
                if (null != method) {
                    method.setAccessible(true);
                    method.invoke(progressBar, android.R.id.progress, n, false);
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Sets the drawn bit in View's private mPrivateFlags by reflection, then invalidates the view.
     * Reflection failures are logged and leave the view untouched.
     */
    public static void forceDrawn(View view) {
        if (null != view) {
            try {
                final Class<View> viewClass = View.class;
                Field privateFlagsField = viewClass.getDeclaredField("mPrivateFlags");
                if (null != privateFlagsField) {
                    privateFlagsField.setAccessible(true);
                    int privateFlags = privateFlagsField.getInt(view);
                    // OR-ing in the bit keeps every other flag bit unchanged.
                    privateFlags |= getDrawnFlag();
                    privateFlagsField.setInt(view, privateFlags);
                    view.invalidate();
                }
            } catch (Exception e) {
                Logger.e(e);
            }
        }
    }

    /**
     * Cached flag value. A value of 0 means it is not yet resolved, so a failed lookup is tried
     * again on the next call.
     */
    private static int drawnFlag;

    private static int getDrawnFlag() {
        if (drawnFlag == 0) {
            try {
                Class<View> viewClass = View.class;
                Field drawnField = viewClass.getDeclaredField("DRAWN");
                if (null != drawnField) {
                    drawnField.setAccessible(true);
                    drawnFlag = drawnField.getInt(null);
                    if (drawnFlag == 0) {
                        // A successful lookup that reads 0 is replaced by the fixed value 0x20, so
                        // the cache is not left at 0.
                        drawnFlag = 0x20;
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return drawnFlag;
    }

    /**
     * Passes no size cap, so images keep their intrinsic size.
     */
    public static SpannableStringBuilder buildImageHtml(String htmlText, DrawableLoader drawableLoader, BitmapDrawableCache drawableCache) {
        return buildImageHtmlSized(htmlText, drawableLoader, 0, drawableCache);
    }

    public static SpannableStringBuilder buildImageHtmlSized(String htmlText, DrawableLoader drawableLoader, int maxDrawableSize, BitmapDrawableCache drawableCache) {
        // The default offset is minus the rounded pixel value of 3 dp from dipToPxRounded.
        return buildImageHtmlAligned(htmlText, drawableLoader, maxDrawableSize, drawableCache, -ViewUtils.dipToPxRounded(3.0f));
    }

    /**
     * For each image in the HTML, takes the drawable from the cache or else from the loader, caps
     * its width while keeping the aspect ratio, and wraps it in a CenteredImageSpan with the given
     * offset. Returns null for empty text.
     */
    public static SpannableStringBuilder buildImageHtmlAligned(String htmlText, DrawableLoader drawableLoader, int maxDrawableSize, BitmapDrawableCache drawableCache,
            float verticalAlignmentDp) {
        SpannableStringBuilder ssbResult = null;
        if (!TextUtils.isEmpty(htmlText)) {
            Spanned htmlSpanned = Html.fromHtml(htmlText);
            ssbResult = new SpannableStringBuilder(htmlSpanned);
            ssbResult.clearSpans();
            for (ImageSpan imageSpan : htmlSpanned.getSpans(0, htmlSpanned.length(), ImageSpan.class)) {
                final int start = htmlSpanned.getSpanStart(imageSpan);
                final int end = htmlSpanned.getSpanEnd(imageSpan);
                final String source = imageSpan.getSource();
                Drawable drawable = null;
                boolean loaded = false;
                if (drawableCache != null) {
                    drawable = drawableCache.get(source);
                    // A cache hit counts only if BitmapUtils judges the drawable valid.
                    loaded = !BitmapUtils.isDrawableInvalid(drawable);
                }
                if (!loaded) {
                    // A cached drawable that is unusable is discarded.
                    drawable = null;
                    if (drawableLoader != null) {
                        drawable = drawableLoader.loadDrawable(null, source, 0);
                        if (!BitmapUtils.isDrawableInvalid(drawable)) {
                            // Only valid BitmapDrawables with a non-empty source are stored,
                            // because the cache takes BitmapDrawable keyed by source.
                            if (drawable instanceof BitmapDrawable && drawableCache != null) {
                                if (!TextUtils.isEmpty(source)) {
                                    drawableCache.put(source, (BitmapDrawable) drawable);
                                }
                            }
                        }
                    }
                }
                if (drawable != null) {
                    int imageWidth = drawable.getIntrinsicWidth();
                    int imageHeight = drawable.getIntrinsicHeight();
                    // Only shrinks images. For example, 400x300 with a max of 200 becomes 200x150,
                    // since 300 * 200 / 400 = 150. Height is computed first because it needs the
                    // original width.
                    if (maxDrawableSize > 0 && imageWidth > maxDrawableSize) {
                        imageHeight = imageHeight * maxDrawableSize / imageWidth;
                        imageWidth = maxDrawableSize;
                    }
                    drawable.setBounds(0, 0, imageWidth, imageHeight);
                }
                // A span is added even when the drawable is null, so every image range receives a
                // CenteredImageSpan.
                ssbResult.setSpan(new CenteredImageSpan(drawable, verticalAlignmentDp), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return ssbResult;
    }

}
