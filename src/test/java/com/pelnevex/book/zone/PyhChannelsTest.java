package com.pelnevex.book.zone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.pelnevex.book.R;
import com.pelnevex.book.zone.channel.ChannelInfo;
import com.pelnevex.booklib.util.storage.StoragePaths;
import com.pelnevex.contentserver.ContentServerStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;

/** The reading circle's channels, from the bundled channel list: the home tab's page and the channel manager. */
@RunWith(RobolectricTestRunner.class)
public class PyhChannelsTest {

    private static ContentServerStandIn server;

    /** Before the application starts, so the app's base URL is the stand-in's. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = ContentServerStandIn.start();
    }

    @Test
    public void theCirclePageShowsTheBundledChannelsAndTheManagerOrdersTheChosenOnes() throws Exception {
        // A phone's storage, where the bundled channel list is copied.
        StoragePaths.setRoot(RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath());
        ShadowStatFs.registerStats(StoragePaths.rootDir, 100000, 100000, 100000);

        // As the home's third tab opens it (HomeTabListener).
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PyhActivity.class);
        open.putExtra("no_title_bar", true);
        PyhActivity circle = Robolectric.buildActivity(PyhActivity.class, open).setup().get();
        assertEquals(2, circle.tabItems.size());
        assertEquals("Circle", circle.tabItems.get(0).getCode());
        // Loaded, the page's error and loading layers are out of sight.
        assertFalse(circle.findViewById(R.id.mock_retry_btn).isShown());
        assertFalse(circle.findViewById(R.id.mock_loading_progress).isShown());
        // The channel strip lies over the page's top; the page's first book shows below it.
        View title = null;
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && (title = StoreTabTest.find(circle.getWindow().getDecorView(), server.books().get(0).title)) == null; ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        int[] strip = new int[2], row = new int[2];
        circle.tabGroup.getLocationInWindow(strip);
        title.getLocationInWindow(row);
        assertTrue("the first book's title is not under the channel strip", row[1] >= strip[1] + circle.tabGroup.getHeight());

        // The manager lists the channels but the page's fixed first one; the chosen ones go to the
        // order editor.
        PyhChannelActivity channels = Robolectric.buildActivity(PyhChannelActivity.class).setup().get();
        assertEquals(1, channels.channels.size());
        assertEquals("more", channels.channels.get(0).getName());
        channels.findViewById(R.id.top_right_button).performClick();
        Intent edit = Shadows.shadowOf(channels).getNextStartedActivity();
        assertNotNull(edit);
        assertEquals(PyhEditActivity.class.getName(), edit.getComponent().getClassName());
        ArrayList<?> chosen = (ArrayList<?>) edit.getSerializableExtra("edit_list");
        assertEquals(1, chosen.size());
        assertEquals("more", ((ChannelInfo) chosen.get(0)).getName());
    }

    @Test
    public void retryAfterALoadErrorBuildsTheChannelStripAgainInPlace() {
        StoragePaths.setRoot(RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath());
        ShadowStatFs.registerStats(StoragePaths.rootDir, 100000, 100000, 100000);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PyhActivity.class);
        open.putExtra("no_title_bar", true);
        PyhActivity circle = Robolectric.buildActivity(PyhActivity.class, open).setup().get();
        int layers = circle.rootLayout.getChildCount();

        // A load fails after the strip was built; the person taps retry.
        circle.onError(0, 0, null);
        circle.findViewById(R.id.mock_retry_btn).performClick();
        assertEquals(layers, circle.rootLayout.getChildCount());
        assertEquals(2, circle.tabItems.size());
        assertFalse(circle.findViewById(R.id.mock_retry_btn).isShown());
    }
}
