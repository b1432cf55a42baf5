/*
 * Creates a touch target lookup by type number through reflection. Type 1 gives a
 * TouchTargetFinder. Any other type gives null, and so does a failed instantiation, which is
 * logged.
 */
package com.pelnevex.book.zone.style.view;

import com.pelnevex.booklib.log.Logger;

public final class StyleViewFactory {
    public static TouchTargetLookup createStyleView(int type) {
        Class<? extends TouchTargetLookup> targetFinder = null;
        switch (type) {
            case 1:
                targetFinder = TouchTargetFinder.class;
                break;
        }

        if (targetFinder != null) {
            try {
                return targetFinder.newInstance();

            } catch (Exception e) {
                Logger.e(e);
            }
        }
        return null;
    }
}
