package com.pelnevex.book.upload;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.pelnevex.book.zone.ndaction.NdActionDispatcher;
import com.pelnevex.booklib.parser.ndb.DeviceUtils;
import com.pelnevex.contentserver.ClubAnswers;
import com.pelnevex.contentserver.ContentServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

/** A form the app uploads as multipart: the reading-club sections a store's readuserdo link joins. */
@RunWith(RobolectricTestRunner.class)
public class FormUploadTest {

    @Test
    public void aClubLinkUploadsItsSectionsAndTheDeviceAsAMultipartForm() throws Exception {
        ContentServerStandIn server = ContentServerStandIn.start();
        String imei = DeviceUtils.getImei(RuntimeEnvironment.getApplication());
        Activity store = Robolectric.buildActivity(Activity.class).setup().get();
        // Type 22 (the club) posts the link's "conent" as the form part PYHsectionIds, with the device's IMEI.
        NdActionDispatcher.create(store).handleUrl(
                "ndaction:readuserdo(" + server.baseUrl() + "Service/Api.ashx?act=7030&conent=12,22)", false);
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && ClubAnswers.sectionsOf(imei).isEmpty(); ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        List<String> joined = ClubAnswers.sectionsOf(imei);
        assertEquals(Arrays.asList("12"), joined);
    }
}
