package com.pelnevex.booklib.util;

import com.pelnevex.book.ApplicationInit;

/** The app's version name, read from its package. */
public final class VersionInfo {

    public static String versionName = readVersionName();

    private VersionInfo() {
    }

    private static String readVersionName() {
        try {
            return ApplicationInit.appContext.getPackageManager()
                    .getPackageInfo(ApplicationInit.appContext.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }
}
