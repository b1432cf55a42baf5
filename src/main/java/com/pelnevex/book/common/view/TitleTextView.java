package com.pelnevex.book.common.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

/**
 * A form's title: a SmartTextView that can end with the "recommended" mark.
 */
public class TitleTextView extends SmartTextView {
    public TitleTextView(Context context) {
        super(context);
    }

    public TitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The mark appended to a recommended title: "荐" white on red. */
    public CharSequence getRecommendSpan() {
        SpannableString mark = new SpannableString(" \u8350 ");
        mark.setSpan(new BackgroundColorSpan(Color.rgb(0xf0, 0x50, 0x3c)), 0, mark.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mark.setSpan(new ForegroundColorSpan(Color.WHITE), 0, mark.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return mark;
    }
}
