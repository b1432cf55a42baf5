package com.pelnevex.book.setting.color;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;

import com.pelnevex.book.R;
import com.pelnevex.book.setting.ColorSchemeInfo;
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

/** The colour settings' download screen lists the server's schemes with their thumbnails and downloads a tapped one. */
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
        for (int i = 0; i < 1000 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(screen.getString(R.string.dl_alreay_download), ShadowToast.getTextOfLatestToast());
        assertTrue(scheme.length() > 0);
    }
}
