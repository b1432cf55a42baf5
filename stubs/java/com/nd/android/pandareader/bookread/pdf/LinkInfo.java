// Stand-in for the PDF parser plug-in's classes.
package com.nd.android.pandareader.bookread.pdf;

import android.graphics.RectF;

/** A link area on a page, in page points, with the address it leads to. */
public final class LinkInfo extends RectF {
    public final String uri;

    public LinkInfo(RectF bounds, String uri) {
        super(bounds);
        this.uri = uri;
    }
}
