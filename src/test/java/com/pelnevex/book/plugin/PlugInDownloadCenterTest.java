package com.pelnevex.book.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.pelnevex.book.HostServices;
import com.pelnevex.book.R;
import com.pelnevex.booklib.util.storage.StoragePaths;
import com.pelnevex.contentserver.ContentServerStandIn;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

/** The plug-in download list: a tapped plug-in downloads from the server with progress in its row and is installed. */
@RunWith(RobolectricTestRunner.class)
public class PlugInDownloadCenterTest {

    private static ContentServerStandIn server;

    /** Before the application starts, so the app's base URL is the stand-in's. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = ContentServerStandIn.start();
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && !done.getAsBoolean(); ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void aTappedPlugInIsDownloadedAndInstalled() throws Exception {
        HostServices.prepareHome();
        // A phone's storage has room for the download.
        ShadowStatFs.registerStats(StoragePaths.rootDir, 100000, 100000, 100000);
        PlugInDownloadCenterActivity center =
                Robolectric.buildActivity(PlugInDownloadCenterActivity.class, new Intent()).setup().get();
        idleUntil(() -> center.listView.getAdapter() != null);
        center.listView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        center.listView.layout(0, 0, 480, 800);
        assertEquals(server.plugInNames().size(), center.listView.getChildCount());

        View row = center.listView.getChildAt(0);
        PlugInViewHolder holder = (PlugInViewHolder) row.getTag();
        assertEquals(0, holder.state);
        File library = new File(PlugInFileHelper.libDir + System.mapLibraryName(holder.data.getPackageName()));
        center.listView.performItemClick(row, 0, 0L);
        int most = 0;
        // One message at a time, so the progress shown before the install is seen.
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && holder.state != 4; ) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            } else {
                Thread.sleep(5);
            }
            if (holder.state < 3) {
                most = Math.max(most, holder.progressBar.getProgress());
            }
        }

        assertTrue(server.requests().contains("/plugin/" + holder.data.getPackageName() + ".zip"));
        assertEquals(4, holder.state);
        assertEquals(center.getString(R.string.installPlugIn), holder.statusView.getText().toString());
        assertEquals("the download's progress was shown to its end", 100, most);
        assertTrue("the library is in place", library.isFile());
    }
}
