package com.pelnevex.book.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.pelnevex.book.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The download of a recommended app as the update screen starts it (key_id, key_url, key_package):
 * the file is fetched and handed to the installer; a failed fetch is reported and installs nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PushAppDownloadServiceTest {
    private static final byte[] APK = "PK\3\4 not really an app".getBytes();

    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                boolean found = exchange.getRequestURI().getPath().equals("/app.apk");
                exchange.getResponseHeaders().add("Content-Type", "application/vnd.android.package-archive");
                exchange.sendResponseHeaders(found ? 200 : 404, found ? APK.length : -1);
                OutputStream out = exchange.getResponseBody();
                if (found) {
                    out.write(APK);
                }
                out.close();
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private static void startDownload(int id, String url, String packageName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushAppDownloadService.class);
        intent.putExtra("key_id", id);
        intent.putExtra("key_url", url);
        intent.putExtra("key_package", packageName);
        Robolectric.buildService(PushAppDownloadService.class, intent).create().startCommand(0, 1);
    }

    /** Waits until the download's job is gone (done or failed) and the main looper ran its end. */
    private static void awaitEnd(int id) throws InterruptedException {
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && PushAppDownloadService.progressMap.indexOfKey(id) >= 0; ) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void downloadedAppIsHandedToTheInstaller() throws Exception {
        startDownload(7, url("/app.apk"), "com.example.reader");
        awaitEnd(7);

        Application app = RuntimeEnvironment.getApplication();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void failedDownloadIsReportedAndInstallsNothing() throws Exception {
        startDownload(8, url("/gone.apk"), "com.example.gone");
        awaitEnd(8);

        Application app = RuntimeEnvironment.getApplication();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.title_app_download) + ": com.example.gone",
                ShadowToast.getTextOfLatestToast());
    }
}
