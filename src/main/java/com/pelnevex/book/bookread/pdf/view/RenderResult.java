/*
 * Plain value holding a page index, the page size in use and a bounds rectangle; RenderCallable
 * returns the instance it was given once drawing is done.
 */
package com.pelnevex.book.bookread.pdf.view;

import android.graphics.Rect;

import com.pelnevex.book.common.ScreenSize;

final class RenderResult {
    public int pageIndex;
    public ScreenSize pageSize;
    public Rect bounds; 

    public RenderResult(int pageIndex, ScreenSize pageSize, Rect bounds) {
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.bounds = bounds;
    }
}
