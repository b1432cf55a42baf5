package com.pelnevex.book.bookread.pdf.view;

import android.content.Context;
import android.graphics.Bitmap;

import com.pelnevex.book.common.ScreenSize;
import com.nd.android.pandareader.bookread.pdf.LinkInfo;
import com.nd.android.pandareader.bookread.pdf.PdfParser;

/** A page view that draws its page and reads its links from the document's parser. */
public final class PdfPageView extends PageView {
    private final PdfParser parser;

    public PdfPageView(Context context, PdfParser parser, ScreenSize parentSize) {
        super(context, parentSize);
        this.parser = parser;
    }

    @Override
    void drawPage(Bitmap bitmap, int pageW, int pageH, int patchX, int patchY, int patchW, int patchH) {
        parser.drawPage(bitmap, pageIndex, pageW, pageH, patchX, patchY, patchW, patchH);
    }

    @Override
    LinkInfo[] getLinkInfo() {
        return parser.getPageLinks(pageIndex);
    }
}
