package com.pelnevex.book.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.IBinder;
import android.widget.Button;
import android.widget.TextView;

import com.pelnevex.contentserver.ContentServerStandIn;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Book downloads through the download service, from the content stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerServiceTest {

    private static ContentServerStandIn server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ContentServerStandIn.start();
    }

    /** The client's record of what the service told it. */
    static final class Client extends DownloadClientStub {
        int lastProgress = -1;
        String completed;
        String failed;

        @Override
        public void onPercentProgress(int type, String key, int progress) {
            lastProgress = progress;
        }

        @Override
        public void onReady() {
        }

        @Override
        public void onDownloadResumed(int type, String key) {
        }

        @Override
        public void onDownloadPaused(int type, String key) {
        }

        @Override
        public void onDownloadError(int type, String key) {
            failed = key;
        }

        @Override
        public void onDownloadRemoved(int type, String key) {
        }

        @Override
        public void onFileSizeChanged(int type, String key, long size) {
        }

        @Override
        public void onBytesProgress(int type, String key, long downloaded, long total) {
        }

        @Override
        public void onDownloadComplete(int type, String key) {
            completed = key;
        }

        void await() throws InterruptedException {
            for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && completed == null && failed == null; ) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
        }
    }

    private static DownloadData book(String id, File target) {
        DownloadData data = new DownloadData();
        data.setTaskId(server.baseUrl() + "book/" + id + ".txt");
        data.setVersion("book " + id);
        data.setTotalPages(0);
        data.setFilePath("book_" + id);
        data.setTitle(target.getAbsolutePath());
        return data;
    }

    private static DownloadService bind(Client client) throws Exception {
        DownloadManagerService service = Robolectric.buildService(DownloadManagerService.class).create().get();
        IBinder binder = service.onBind(new Intent());
        DownloadService remote = DownloadServiceStub.asInterface(binder);
        remote.registerClient(client);
        return remote;
    }

    @Test
    public void bookIsDownloadedWithProgressAndTheDialogOffersIt() throws Exception {
        Client client = new Client();
        DownloadService service = bind(client);
        File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "river.txt");
        DownloadData data = book("1002", target);

        service.startDownload(data);
        client.await();

        assertEquals("book_1002", client.completed);
        assertEquals("the whole file came", 1000, client.lastProgress);
        assertTrue(new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8)
                .startsWith("Chapter 1"));
        assertFalse("no partial file is left", new File(target.getPath() + ".temp").exists());

        Intent show = new Intent(RuntimeEnvironment.getApplication(), DownloadDialogActivity.class);
        show.putExtra("code_download_data", (android.os.Parcelable) data);
        DownloadDialogActivity dialog = Robolectric.buildActivity(DownloadDialogActivity.class, show).setup().get();
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(((TextView) dialog.findViewById(2131296884)).getText().toString().contains("book 1002"));
        assertTrue("the file is there to open", ((Button) dialog.findViewById(2131296885)).isEnabled());
    }

    @Test
    public void downloadTheServerRefusesIsReportedAsFailed() throws Exception {
        Client client = new Client();
        DownloadService service = bind(client);
        File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "missing.txt");

        service.startDownload(book("9999", target));
        client.await();

        assertEquals("book_9999", client.failed);
        assertEquals(null, client.completed);
        assertFalse(target.exists());
        assertFalse(new File(target.getPath() + ".temp").exists());
    }
}
