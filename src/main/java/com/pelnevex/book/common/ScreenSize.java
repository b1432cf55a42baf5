/*
 * Value holder for the screen's pixel width and height plus orientation flags. current() reads
 * them fresh from the application's display metrics on each call, and getInstance() does the same,
 * so no instance is shared.
 */
package com.pelnevex.book.common;

import android.util.DisplayMetrics;

import com.pelnevex.book.ApplicationInit;

public final class ScreenSize {

    /**
     * Only current() sets land and landscape: width greater than height means landscape, so a
     * square screen counts as portrait. The public constructor leaves both false.
     */
    public boolean land;
    /** The same as land, under the name the dialogs and popups read. */
    public boolean landscape;
    public int width;
    public int height;

    public ScreenSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    private ScreenSize(boolean land, int width, int height) {
        this.land = land;
        this.landscape = land;
        this.width = width;
        this.height = height;
    }

    public static ScreenSize current() {
        DisplayMetrics dm = ApplicationInit.appContext.getResources().getDisplayMetrics();
        return new ScreenSize(dm.widthPixels > dm.heightPixels, dm.widthPixels, dm.heightPixels);
    }

    public static ScreenSize getInstance() {
        return current();
    }

    /**
     * whether the longer side of the screen is larger than 960 pixels.
     */
    public static boolean isLargeScreen() {
        ScreenSize size = ScreenSize.current();
        // The longer side decides regardless of orientation: 1280x720 is large, 960x540 is not.
        int max = Math.max(size.height, size.width);
        if (max > 960) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality looks only at width and height and ignores the orientation flags.
        if (obj == null || !(obj instanceof ScreenSize)) {
            return false;
        }
        ScreenSize size = (ScreenSize) obj;
        if (size.width == width && size.height == height) {
            return true;
        }
        return false;
    }

}
