package com.pelnevex.book.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnevex.book.HostServices;
import com.pelnevex.book.R;
import com.pelnevex.booklib.util.storage.StoragePaths;
import com.pelnevex.contentserver.ContentServerStandIn;
import com.pelnevex.netprotocol.NdPlugInData.PlugInData;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

/** A plug-in tapped in the center is shown, downloaded from the server with progress, installed, and then shown installed. */
@RunWith(RobolectricTestRunner.class)
public class PlugInDetailTest {

    private static ContentServerStandIn server;

    /** Before the application starts, so the app's base URL is the stand-in's. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = ContentServerStandIn.start();
    }

    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && !done.getAsBoolean(); ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void theTappedPlugInIsShownDownloadedAndInstalled() throws Exception {
        HostServices.prepareHome();
        // A phone's storage has room for the download.
        ShadowStatFs.registerStats(StoragePaths.rootDir, 100000, 100000, 100000);
        PlugInCenterActivity center = Robolectric.buildActivity(PlugInCenterActivity.class).setup().get();
        idleUntil(() -> center.adapter != null);
        View row = center.adapter.getView(0, null, center.listView);
        PlugInData item = (PlugInData) row.getTag();
        assertEquals(1, item.getType());
        center.listView.performItemClick(row, 0, 0L);
        Intent opened = shadowOf(center).getNextStartedActivityForResult().intent;

        PlugInDetailActivity detail = Robolectric.buildActivity(PlugInDetailActivity.class, opened).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(item.getName(), ((TextView) detail.findViewById(R.id.name)).getText().toString());
        assertEquals(item.getRemark(), ((TextView) detail.findViewById(R.id.remark)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_install).getVisibility());

        File library = new File(PlugInFileHelper.libDir + System.mapLibraryName(item.getPackageName()));
        detail.findViewById(R.id.btn_install).performClick();
        ProgressBar progress = (ProgressBar) detail.findViewById(R.id.pgb_installing);
        int most = 0;
        boolean installed = false;
        // One message at a time, so the progress shown between messages is seen.
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && !installed; ) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            } else {
                Thread.sleep(5);
            }
            most = Math.max(most, progress.getProgress());
            installed = detail.findViewById(R.id.btn_uninstall).getVisibility() == View.VISIBLE;
        }

        assertTrue(server.requests().contains("/plugin/" + item.getPackageName() + ".zip"));
        assertEquals("the download's progress was shown to its end", 100, most);
        assertTrue("the installed state is shown", installed);
        assertTrue("the library is in place", library.isFile());

        // The scan of running downloads that the refresh starts must not take the finished one
        // for a running one: the screen stays in the installed state.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_uninstall).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_install).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.panel_pgb).getVisibility());
    }
}
