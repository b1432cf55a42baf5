package app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelnevex.book.util.DownloadCallbackImpl;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * The update engine as ShuCheng starts it (DownloadCallbackImpl as host): a task downloads into
 * the cache; after a restart, recover moves the file to its label and clearCache empties the cache.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTaskManagerTest {
    private HttpServer server;
    private String url;

    @Before
    public void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/skin.zip", exchange -> {
            byte[] body = "new skin".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/skin.zip";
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
    public void downloadsThenRecoversAfterRestartAndClearsTheCache() throws Exception {
        File target = File.createTempFile("skin", ".zip");
        target.delete();

        UpdateTaskManager.init(new DownloadCallbackImpl());
        UpdateTaskManager engine = UpdateTaskManager.getInstance();
        engine.recover();
        engine.clearCache();
        assertTrue(engine.addTask(new AnyFileTask(url, target.getAbsolutePath())));
        assertFalse("the same URL is queued once", engine.addTask(new AnyFileTask(url, target.getAbsolutePath())));

        File cached = engine.getFile(url);
        for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && (engine.running || !cached.isFile()); ) {
            Thread.sleep(50);
        }
        assertTrue(cached.isFile());
        assertFalse(target.exists());

        // The next start: the finished download takes its place, then the cache is emptied.
        UpdateTaskManager.init(new DownloadCallbackImpl());
        engine = UpdateTaskManager.getInstance();
        engine.recover();
        engine.clearCache();

        assertTrue(target.isFile());
        byte[] read = new byte[(int) target.length()];
        FileInputStream in = new FileInputStream(target);
        in.read(read);
        in.close();
        assertEquals("new skin", new String(read, StandardCharsets.UTF_8));
        assertFalse(cached.exists());
        File[] left = new File(new DownloadCallbackImpl().getCacheDir()).listFiles();
        assertEquals(0, left == null ? 0 : left.length);
    }
}
