/*
 * Draws text as synthetic bold by turning on fake-bold on the paint both when the text is measured
 * and when it is drawn. Extending RelativeSizeSpan with a factor of 1.0 keeps the size unchanged
 * while making the span take part in measuring, so line widths include the bolder glyphs.
 */
package com.pelnevex.book.zone.search;

import android.text.TextPaint;
import android.text.style.RelativeSizeSpan;

class FakeBoldSpan extends RelativeSizeSpan {

    // Field
    ////////////////////////////////////////////////////////////////////////
    final SearchAdapter adapter;

    // Constructor
    ///////////////////////////////////////////////////////////////////////
    FakeBoldSpan(SearchAdapter searchAdapter) {
        super(1.0f);

        adapter = searchAdapter;
    }

    // Method
    /////////////////////////////////////////////////////////////////////////
    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setFakeBoldText(true);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        super.updateMeasureState(paint);
        paint.setFakeBoldText(true);
    }

}
