/*
 * Creates the page renderer by reflection, always as a GridPageRenderer. A failure is logged and
 * null is returned, and then the adapter instantiates no pages.
 */
package com.pelnevex.book.zone.checkin;

import com.pelnevex.booklib.log.Logger;

public final class PageRendererFactory {
    public static PageRenderer createPageRenderer() {
        PageRenderer renderer = null;
        Class<?> clazz = GridPageRenderer.class;
        try {
            renderer = (PageRenderer) clazz.newInstance();
        } catch (Exception ex) {
            Logger.e(ex);
        }

        return renderer;
    }
}
