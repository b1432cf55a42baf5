package com.pelnevex.book.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.pelnevex.book.AboutActivity;
import com.pelnevex.book.HostServices;
import com.pelnevex.book.R;
import com.pelnevex.book.download.NewDownloadPanel;
import com.pelnevex.booklib.util.storage.StoragePaths;
import com.pelnevex.contentserver.ContentServerStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The about screen's update check: a newer version on the server is offered with the app that comes along, the same one is not. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    private static ContentServerStandIn server;

    /** Before the application starts, so the app's base URL is the stand-in's. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = ContentServerStandIn.start();
    }

    /** With storage mounted, installs the app as version 2.1.0, offers the given version and taps "check for updates". */
    private static AboutActivity check(String offered) throws InterruptedException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        shadowOf(about.getPackageManager()).getInternalMutablePackageInfo(about.getPackageName()).versionName = "2.1.0";
        server.setAppVersion(offered);
        int asked = server.requests().size();
        TextView check = (TextView) about.findViewById(2131296277);
        assertTrue(check.isShown() && check.getHeight() > 0 && "Check for updates".equals(check.getText().toString()));
        check.performClick();
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && (server.requests().size() == asked || ShadowToast.getLatestToast() == null
                && prompt() == null); ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(server.requests().get(asked).contains("qt=3002&version=2.1.0&"));
        return about;
    }

    /** The shown download prompt's text view, or null. */
    private static TextView prompt() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(R.id.content);
    }

    @Test
    public void aNewerVersionIsOfferedForDownload() throws Exception {
        // The card has room for the package.
        ShadowStatFs.registerStats(StoragePaths.rootDir, 100000, 100000, 100000);
        AboutActivity about = check("2.10.0");
        assertNotNull(prompt());
        assertTrue(prompt().getText().toString().contains("2.10.0"));

        // "Download": the panel fetches the package.
        View download = ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive_button);
        assertTrue("Download shows", download.isShown() && download.getHeight() > 0);
        download.performClick();
        ShadowLooper.idleMainLooper();
        Intent panel = shadowOf(about).getNextStartedActivity();
        assertEquals(NewDownloadPanel.class.getName(), panel.getComponent().getClassName());
        HostServices.prepareHome();
        Robolectric.buildActivity(NewDownloadPanel.class, panel).setup();
        File apk = new File(StoragePaths.getRootPath(), "soft/reader_update.apk");
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && !apk.isFile(); ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("the package is saved", apk.isFile());

        // A second check offers the install of the package.
        AboutActivity again = check("2.10.0");
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive_button).performClick();
        ShadowLooper.idleMainLooper();
        Intent install = shadowOf(again).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
    }

    @Test
    public void anAppOfferedAlongIsDescribedInThePrompt() throws Exception {
        server.setAttachment("Reads books aloud.");
        try {
            check("2.10.0");
        } finally {
            server.setAttachment(null);
        }
        assertNotNull(prompt());
        TextView detail = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.app_detail);
        assertTrue(detail.isShown());
        assertEquals("Reads books aloud.", detail.getText().toString());
    }

    @Test
    public void theSameVersionIsNotOffered() throws Exception {
        check("2.1.0");
        assertNull(prompt());
        assertEquals(ContentServerStandIn.NEWEST_VERSION_NOTE, ShadowToast.getTextOfLatestToast());
    }
}
