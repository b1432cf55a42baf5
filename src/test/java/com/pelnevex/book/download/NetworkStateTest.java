package com.pelnevex.book.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.pelnevex.book.R;
import com.pelnevex.book.zone.account.LoginCallback;
import com.pelnevex.book.zone.account.LoginChecker;
import com.pelnevex.contentserver.ContentServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Document;

/** With the network gone the app sees it, fetches nothing and says so. */
@RunWith(RobolectricTestRunner.class)
public class NetworkStateTest {

    @Test
    public void withoutNetworkNothingIsFetchedAndTheReaderIsTold() throws Exception {
        ContentServerStandIn server = ContentServerStandIn.start();
        assertTrue(NetworkState.isAvailable());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);

        assertFalse(NetworkState.isAvailable());
        assertFalse(NetworkState.isWifi());
        int asked = server.requests().size();
        assertNull(NetworkState.getInstance(HttpMethod.get).fetch(server.baseUrl() + "book/1001.txt", -1));
        assertEquals("no request left the device", asked, server.requests().size());

        final boolean[] loggedIn = new boolean[1];
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoginChecker.getInstance().checkLogin(activity, new LoginCallback() {
            @Override
            public void logined() {
                loggedIn[0] = true;
            }
        });
        ShadowLooper.idleMainLooper();
        assertFalse(loggedIn[0]);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_down2),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBodyThatIsNoXmlReachesTheDocumentCallbackAsAnError() throws Exception {
        ContentServerStandIn server = ContentServerStandIn.start();
        final String[] outcome = new String[1];
        NetworkState.getInstance(HttpMethod.get).fetchDocument(server.baseUrl() + "book/1001.txt", new DownloadRequestCallback<Document>() {
            @Override
            public void onSuccess(Document document, String text) {
                outcome[0] = "success: " + document;
            }

            @Override
            public void onError(int code, Exception e) {
                outcome[0] = "error";
            }
        });
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && outcome[0] == null; ) {
            Thread.sleep(10);
        }
        assertEquals("error", outcome[0]);
    }
}
