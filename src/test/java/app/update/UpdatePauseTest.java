package app.update;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelnevex.book.util.DownloadCallbackImpl;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The update engine while the phone is offline: a task is queued but not fetched; once online,
 * the next task added starts the download thread, which fetches the waiting task too.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdatePauseTest {
    private HttpServer server;
    private String base;

    @Before
    public void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestURI().getPath().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private static final class AnyFileTask extends UpdateTask {
        AnyFileTask(String url, String label) {
            super(url, label);
        }

        @Override
        protected boolean verify(File file) {
            return file.length() > 0;
        }
    }

    @Test
    public void anOfflineTaskWaitsAndIsFetchedOnceOnline() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        UpdateTaskManager.init(new DownloadCallbackImpl());
        UpdateTaskManager engine = UpdateTaskManager.getInstance();
        engine.clearCache();

        String first = base + "font.zip";
        assertTrue(engine.addTask(new AnyFileTask(first, File.createTempFile("font", ".zip").getAbsolutePath())));
        Thread.sleep(300);
        assertFalse("nothing runs offline", engine.running);
        assertFalse(engine.getFile(first).exists());

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        String second = base + "skin.zip";
        assertTrue(engine.addTask(new AnyFileTask(second, File.createTempFile("skin", ".zip").getAbsolutePath())));
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && (engine.running || !engine.getFile(second).isFile()); ) {
            Thread.sleep(50);
        }
        assertTrue(engine.getFile(first).isFile());
        assertTrue(engine.getFile(second).isFile());
    }
}
