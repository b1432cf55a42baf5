package com.pelnevex.book.setting.color;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.setting.ColorSchemeInfo;
import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.book.setting.SettingScreens;
import com.pelnevex.booklib.util.storage.StoragePaths;
import com.pelnevex.contentserver.ContentServerStandIn;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The colour settings' download screen lists the server's schemes with their thumbnails; a tapped one is downloaded, installed and can be applied. */
@RunWith(RobolectricTestRunner.class)
public class ColorSchemeDownloadTest {

    private static ContentServerStandIn server;

    /** Before the application starts, so the app's base URL is the stand-in's. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = ContentServerStandIn.start();
    }

    @Test
    public void aListedSchemeIsDownloaded() throws Exception {
        StoragePaths.setRoot(RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath());
        ColorSchemeDownloadActivity screen =
                Robolectric.buildActivity(ColorSchemeDownloadActivity.class, new Intent()).setup().get();
        GridView grid = (GridView) screen.findViewById(R.id.color_grid);
        assertEquals(3, grid.getAdapter().getCount());
        // Apply and Save belong to the local schemes; here a scheme is taken from its item.
        assertFalse(screen.findViewById(R.id.button_apply).isShown() || screen.findViewById(R.id.button_save).isShown());
        ColorSchemeInfo sand = (ColorSchemeInfo) grid.getAdapter().getItem(1);
        assertEquals("Sand", sand.getName());
        assertTrue("the thumbnail is fetched", new File(sand.getLocalPath()).length() > 0);
        boolean listAsked = false;
        for (String request : server.requests()) {
            listAsked |= request.contains("qt=1001&stp=1");
        }
        assertTrue(listAsked);

        grid.performItemClick(null, 1, 1L);
        File scheme = new File(StoragePaths.getFullPath("/download/colorscheme/Sand.zip"));
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && ShadowToast.getLatestToast() == null; ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(screen.getString(R.string.dl_alreay_download), ShadowToast.getTextOfLatestToast());
        assertTrue(scheme.length() > 0);

        // Installed, it is listed with the local schemes and can be applied.
        ColorSchemeManager local = Robolectric.buildActivity(ColorSchemeManager.class, new Intent()).setup().get();
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && local.schemeArray == null; ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        GridView schemes = (GridView) local.findViewById(R.id.color_grid);
        int at = schemes.getAdapter().getCount() - 1;
        assertEquals("Sand", ((TextView) schemes.getAdapter().getView(at, null, schemes)).getText().toString());
        schemes.performItemClick(null, at, at);
        SettingScreens.tap(local.findViewById(R.id.button_apply));
        assertEquals(0xff3c2f1e, SettingManager.getInstance().getTextColor());
        // The list's Back closes it; no Saved shows beside it.
        assertFalse(local.findViewById(R.id.title_saveset_view).isShown());
        SettingScreens.tap(local.findViewById(R.id.title_button_back));
        assertTrue(local.isFinishing());
    }
}
