/*
 * Layout params for a grid cell, adding a header flag and package-visible column and row indices.
 */
package com.pelnevex.book.common.view;

import android.view.ViewGroup;

public final class CellLayoutParams extends ViewGroup.LayoutParams {

    public boolean isHeader;

    int columnIndex;

    int rowIndex;

    public CellLayoutParams(int width, int height) {
        super(width, height);
    }

}
