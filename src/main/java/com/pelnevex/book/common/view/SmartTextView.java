package com.pelnevex.book.common.view;

import android.content.Context;
import android.text.Layout;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view that cuts its original text to its maximum lines with an ellipsis. When the text
 * was cut and there is more to show, the OnEllipseListener is told, so that it can put a spanned
 * text (a "more" link, say) in place of the cut one (setSpannedStr).
 */
public class SmartTextView extends TextView {
    private CharSequence originalText;
    private Spanned spannedStr;
    private boolean hasMore = true;
    private boolean ellipsed;
    private OnEllipseListener ellipseListener;

    public SmartTextView(Context context) {
        super(context);
    }

    public SmartTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnEllipseListener(OnEllipseListener listener) {
        ellipseListener = listener;
    }

    /** Whether a cut text has more to show, and so tells the listener. */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setOriginalText(CharSequence text) {
        originalText = text;
        spannedStr = null;
        ellipsed = false;
        setText(text);
        if (ellipseListener != null) {
            ellipseListener.applySpannedText(this);
        }
        requestLayout();
    }

    /** Shows the spanned text instead of the original one; null goes back to the original. */
    public void setSpannedStr(Spanned spanned) {
        spannedStr = spanned;
        setText(spanned != null ? spanned : originalText);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Layout layout = getLayout();
        int max = getMaxLines();
        if (ellipsed || spannedStr != null || originalText == null || layout == null || max <= 0
                || max == Integer.MAX_VALUE || layout.getLineCount() <= max) {
            return;
        }
        ellipsed = true;
        int end = Math.max(0, layout.getLineEnd(max - 1) - 1);
        CharSequence cut = originalText.subSequence(0, Math.min(end, originalText.length()));
        setText(cut + "\u2026");
        if (hasMore && ellipseListener != null) {
            ellipseListener.onEllipse(this);
        }
    }
}
