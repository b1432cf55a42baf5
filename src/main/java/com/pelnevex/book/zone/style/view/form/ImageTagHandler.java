/*
 * Attaches clickable image spans to HTML text as Html renders it. The constructor parses the same
 * text once to collect its URL spans in document order. During rendering, each img tag records the
 * output range it covers, and its closing call places an ImageUrlSpan over that range. That span
 * is paired with the URL span at the same position, and its clicks go to ImageSpanClickListener.
 */
package com.pelnevex.book.zone.style.view.form;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.URLSpan;

import com.pelnevex.book.zone.personal.ImageUrlSpan;

import java.util.Locale;

import org.xml.sax.XMLReader;

public final class ImageTagHandler implements Html.TagHandler {
    final StyleDetailWebFormView view;
    /**
     * Number of closed img tags seen so far, which is also the index of the URL span the next
     * image is paired with.
     */
    private int imageIndex;
    private URLSpan[] urlSpans;
    private final Context context;
    private Spanned spanned;
    private int spanStart;
    private int spanEnd;

    public ImageTagHandler(StyleDetailWebFormView view, Context context, String text) {
        this.view = view;

        spanStart = 0;
        spanEnd = 0;
        this.context = context;
        this.spanned = Html.fromHtml(text);
        this.urlSpans = spanned.getSpans(0, spanned.length(), URLSpan.class);
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output,
                          XMLReader xmlReader) {
        // Tag names are compared in lower case, so "IMG" and "img" are handled alike.
        if (tag.toLowerCase(Locale.getDefault()).equals("img")) {
            if (opening) {
                spanStart = output.length();
            } else {
                spanEnd = output.length();
                ImageUrlSpan imageUrlSpan = null;
                // The pairing is purely positional: for text with three images and two links,
                // images 0 and 1 get links 0 and 1 and image 2 gets no span.
                if (!(this.urlSpans == null || this.urlSpans.length <= imageIndex)) {
                    imageUrlSpan = new ImageUrlSpan(this.context,
                            this.urlSpans[imageIndex].getURL());
                    imageUrlSpan
                            .setOnImgUrlClickListener(new ImageSpanClickListener(this));
                }
                if (null != imageUrlSpan) {
                    output.setSpan(imageUrlSpan, spanStart,
                            spanEnd,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // The index advances even when no span was attached, so each later image keeps its
                // own position.
                imageIndex++;
            }
        }
    }
}
