package com.pelnevex.book;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.pelnevex.book.common.guide.GuidePreferences;
import com.pelnevex.book.download.DownloadManagerService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** What a phone gives ShuCheng's shelf and Robolectric does not: tests that start the home screen call it first. */
public final class HostServices {
    private HostServices() {
    }

    public static void prepareHome() {
        Application app = RuntimeEnvironment.getApplication();
        // The first-run shelf guide has its own test (ShelfGuideActivityTest).
        GuidePreferences.getInstance().markGuideShown();
        // Robolectric hands a bound connection no binder unless told which service answers: the
        // shelf binds the app's own download service.
        Intent bind = new Intent(app, DownloadManagerService.class);
        DownloadManagerService downloads = Robolectric.buildService(DownloadManagerService.class, bind).create().get();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(app, DownloadManagerService.class), downloads.onBind(bind));
    }
}
