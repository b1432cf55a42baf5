package com.pelnevex.book.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.pelnevex.contentserver.ContentServerStandIn;
import com.pelnevex.netprotocol.NdPlugInData.PlugInData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The plug-in center lists the plug-ins that the content server offers. */
@RunWith(RobolectricTestRunner.class)
public class PlugInCenterTest {

    private static ContentServerStandIn server;

    /** Before the application starts, so the app's base URL is the stand-in's. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = ContentServerStandIn.start();
    }

    @Test
    public void theCenterListsTheServersPlugInsNoneInstalled() throws Exception {
        PlugInCenterActivity center = Robolectric.buildActivity(PlugInCenterActivity.class).setup().get();
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && center.adapter == null; ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(View.VISIBLE, center.listView.getVisibility());
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < center.adapter.getCount(); i++) {
            PlugInData item = (PlugInData) center.adapter.getItem(i);
            View row = center.adapter.getView(i, null, center.listView);
            names.add(((TextView) row.findViewById(com.pelnevex.book.R.id.item_name)).getText().toString());
            assertFalse(item.getName(), item.isUsed());
            assertTrue(item.getDownloadUrl().startsWith(server.baseUrl()));
        }
        assertEquals(server.plugInNames(), names);
    }
}
