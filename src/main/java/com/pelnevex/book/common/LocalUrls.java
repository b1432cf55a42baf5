package com.pelnevex.book.common;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.util.ViewUtils;

/**
 * Addresses of the content server that pages compare against.
 */
public final class LocalUrls {
    private LocalUrls() {
    }

    public static String getRootUrl() {
        return ViewUtils.getServerUrl(ApplicationInit.appContext);
    }
}
