package com.pelnevex.book.zone.personal;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.pelnevex.contentserver.ContentServerStandIn;
import com.pelnevex.netprotocol.NdPersonalData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** A page of the personal area, opened from its entry as the personal grid opens it. */
@RunWith(RobolectricTestRunner.class)
public class MetaDetailTest {

    private static ContentServerStandIn server;

    /** Before the application starts, so the app's base URL is the stand-in's. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = ContentServerStandIn.start();
    }

    private static boolean asked(String part) {
        for (String request : server.requests()) {
            if (request.contains(part)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theFavouritesEntryOpensItsPageWhichAsksTheServerForTheList() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NdPersonalData.Entry entry = MetaDetail.getNdPersonalDataEntry(MetaDetail.Meta.favorite);
        MetaDetailHelper.toMetaDeatil(from, entry, null);
        Intent started = Shadows.shadowOf(from).getNextStartedActivity();

        MetaDetailActivity page = Robolectric.buildActivity(MetaDetailActivity.class, started).setup().get();
        for (int i = 0; i < 500 && !asked("qt=1003"); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        System.out.println("DIAG " + server.requests());
        assertTrue(page.getMetaDetail() instanceof FavoriteMetaDetail);
        assertNotNull(page.getMetaDetail().getView());
        assertTrue("the page asks for the favourites", asked("qt=1003"));
    }
}
