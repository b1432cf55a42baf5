package com.pelnevex.book.thirdapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.pelnevex.book.R;
import com.pelnevex.book.bookread.ndb.store.DownloadStore;
import com.pelnevex.book.common.view.WebGroup;
import com.pelnevex.book.download.DownloadData;
import com.pelnevex.book.zone.ShowInfoBrowserActivity;
import com.pelnevex.contentserver.ContentServerStandIn;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A store page's script asks the browser screen which apps are installed, downloaded or neither. */
@RunWith(RobolectricTestRunner.class)
public class ThirdAppStatusTest {

    private static ContentServerStandIn server;

    /** Before the application starts, so the app's base URL is the stand-in's. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = ContentServerStandIn.start();
    }

    @Test
    public void thePageLearnsEachAppsState() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        File apk = File.createTempFile("downloaded", ".apk");
        DownloadData done = new DownloadData();
        done.setPackageName("com.example.downloaded");
        done.setBookName(apk.getAbsolutePath());
        DownloadStore.save(done);
        DownloadData gone = new DownloadData();
        gone.setPackageName("com.example.gone");
        gone.setBookName(apk.getAbsolutePath() + ".missing");
        gone.setDownloadedCount(1);
        DownloadStore.save(gone);

        Intent open = new Intent().putExtra("code_visit_url", server.baseUrl() + "NewPanda/Apps.aspx");
        ShowInfoBrowserActivity browser = Robolectric.buildActivity(ShowInfoBrowserActivity.class, open).setup().get();
        ThirdAppStatus status = (ThirdAppStatus) shadowOf(((WebGroup) browser.findViewById(R.id.webview_group)).getInnerWebView()).getJavascriptInterface("thirdapp");

        assertEquals("[\"1\",\"2\",\"0\",\"0\"]", status.getappstatus(
                "[\"com.example.installed\",\"com.example.downloaded\",\"com.example.gone\",\"com.example.unknown\"]"));
        assertEquals("", status.getappstatus("[]"));
    }
}
