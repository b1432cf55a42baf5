package com.pelnevex.book.common;

import com.pelnevex.book.ApplicationInit;

/**
 * Resources looked up by name.
 */
public final class ResourceHelper {
    private ResourceHelper() {
    }

    /** The id of the app's resource of this name and type, or the default when there is none. */
    public static int getIdentifier(String name, String type, int defaultId) {
        int id = ApplicationInit.appContext.getResources().getIdentifier(name, type,
                ApplicationInit.appContext.getPackageName());
        return id != 0 ? id : defaultId;
    }
}
