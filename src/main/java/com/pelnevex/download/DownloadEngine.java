package com.pelnevex.download;

import android.content.Context;
import android.os.Message;

import com.pelnevex.book.download.NetworkState;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.util.storage.StoragePaths;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs HTTP tasks on worker threads and reports each task's events, by task id, to its
 * DownloadHandler: 0 start (0 when connected, else an error code), 1 response (HTTP status),
 * 4 chunk (bytes done and total), 2 complete (tenths of a percent done), 5 message (the body as
 * text), 3 progress (0 when the task has ended well, else its error code), -1 error (code and
 * exception), -2 cancel. Error codes: -1 I/O, -2 protocol, -3 out of memory, -4 file, -9 HTTP
 * error status, -100 other. A task is marked finished before its end is told, so stopping it
 * afterwards tells nothing more; it leaves the registry once its handler has had its events.
 */
public final class DownloadEngine {

    private static final int TIMEOUT = 30000;
    private static final int MAX_REDIRECTS = 5;
    private static final int BUFFER = 8192;

    private static final DownloadEngine INSTANCE = new DownloadEngine();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    /** The open connection of each running task. */
    static final ConcurrentHashMap<Integer, HttpURLConnection> connections = new ConcurrentHashMap<Integer, HttpURLConnection>();
    private static final ConcurrentHashMap<Integer, Map<String, List<String>>> headerFields = new ConcurrentHashMap<Integer, Map<String, List<String>>>();
    private static final ConcurrentHashMap<Integer, String> savePaths = new ConcurrentHashMap<Integer, String>();
    private static final ConcurrentHashMap<Integer, DownloadHandler> handlers = new ConcurrentHashMap<Integer, DownloadHandler>();

    private static volatile long startPosition;
    private static volatile long speedLimit;
    private static volatile boolean cookieEnabled;

    private DownloadEngine() {
    }

    public static DownloadEngine getInstance() {
        return INSTANCE;
    }

    public static void init() {
        getInstance();
    }

    /** The byte a download to a file starts from (0 for the whole file). */
    public static void setStartPosition(long position) {
        startPosition = position;
    }

    /** Bytes per second a download may take; 0 for no limit. */
    public static void setSpeedLimit(long bytesPerSecond) {
        speedLimit = bytesPerSecond;
    }

    public static void setCookieEnabled(boolean enabled) {
        cookieEnabled = enabled;
    }

    /** Sets (or with null drops) the handler that gets task id's events. */
    public static void setCallback(int id, DownloadHandler handler) {
        if (handler == null) {
            handlers.remove(id);
        } else {
            handlers.put(id, handler);
        }
    }

    /** Cancels every running task. */
    public static void reset() {
        for (Integer id : connections.keySet()) {
            cancel(id);
        }
    }

    /** Stops the task: its connection is closed, and a task still running tells its handler. */
    public static void cancel(int id) {
        boolean running = TaskRegistry.findTask(id) != null && !TaskRegistry.isFinished(id);
        TaskRegistry.unregister(id);
        HttpURLConnection conn = connections.remove(id);
        if (conn != null) {
            conn.disconnect();
        }
        if (running) {
            postEvent(-2, id, 0, null, handlers.get(id));
        }
    }

    /** The answer headers of the task, e.g. to copy its cookies. */
    public static Map<String, List<String>> getHeaderFields(int id) {
        return headerFields.get(id);
    }

    /** The file a download task writes. */
    public static String getSavePath(int id) {
        return savePaths.get(id);
    }

    private static int submit(int id, Runnable task, DownloadHandler handler) {
        if (handler != null) {
            handlers.put(id, handler);
        }
        TaskRegistry.register(id, task);
        EXECUTOR.execute(task);
        return id;
    }

    /** GETs url; the body goes to the callback, and as text to the handler. */
    public static int get(Context context, String url, HashMap headers, DownloadHandler handler,
            ViewActionRepeatController callback) {
        int id = NEXT_ID.getAndIncrement();
        return submit(id, new GetRequestTask(INSTANCE, id, context, url, headers, handler, callback), handler);
    }

    /** POSTs the bytes to url; the answer goes as for get. */
    public static int post(Context context, String url, HashMap headers, DownloadHandler handler, byte[] body,
            ViewActionRepeatController callback) {
        int id = NEXT_ID.getAndIncrement();
        return submit(id, new PostBytesTask(INSTANCE, id, context, url, headers, handler, body, callback), handler);
    }

    /** POSTs the file at filePath to url. */
    public static int upload(Context context, String url, HashMap headers, DownloadHandler handler, String filePath,
            ViewActionRepeatController callback) {
        int id = NEXT_ID.getAndIncrement();
        return submit(id, new UploadFileTask(INSTANCE, filePath, id, handler, context, url, headers, callback), handler);
    }

    /**
     * Downloads url into the file at path. With resume, a partial file is continued from its
     * length; else it starts from the start position.
     */
    public static int download(final String url, final String path, final boolean resume, final HashMap headers,
            final DownloadHandler handler, final Context context) {
        final int id = NEXT_ID.getAndIncrement();
        savePaths.put(id, path);
        final long start = startPosition;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connect = null;
                try {
                    File file = new File(path);
                    long from = resume && file.exists() ? file.length() : start;
                    HashMap<String, Object> all = new HashMap<String, Object>();
                    if (headers != null) {
                        all.putAll(headers);
                    }
                    if (from > 0) {
                        all.put("RANGE", "bytes=" + from + "-");
                    }
                    connect = openConnection(context, url, all, id, handler);
                    if (connect == null) {
                        return;
                    }
                    connect.setInstanceFollowRedirects(false);
                    connect.setRequestMethod("GET");
                    connections.put(id, connect);
                    Map<String, List<String>> requestHeaders = connect.getRequestProperties();
                    int rspCode = readResponseCode(id, connect, handler);
                    connect = followRedirects(context, url, connect, rspCode, id, handler, "GET", requestHeaders);
                    rspCode = connect.getResponseCode();
                    keepHeaderFields(id, connect.getHeaderFields());
                    if (rspCode / 100 != 2) {
                        fail(id, new IOException("HTTP " + rspCode), -9, handler);
                        return;
                    }
                    if (rspCode != HttpURLConnection.HTTP_PARTIAL) {
                        from = 0;
                    }
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    RandomAccessFile raf = new RandomAccessFile(file, "rw");
                    try {
                        raf.setLength(from);
                        raf.seek(from);
                        receive(connect, raf, from, id, handler);
                    } finally {
                        raf.close();
                    }
                } catch (IOException e) {
                    fail(id, e, -1, handler);
                } catch (OutOfMemoryError e) {
                    TaskRegistry.finish(id);
                    postEvent(-1, id, -3, e, handler);
                    postEvent(3, id, -3, null, handler);
                } catch (Exception e) {
                    fail(id, e, -100, handler);
                } finally {
                    endTask(connect, id);
                }
            }
        };
        return submit(id, task, handler);
    }

    /** Reads the answer into the file from offset; ends with progress 0 unless cancelled. */
    private static void receive(HttpURLConnection connect, RandomAccessFile raf, long offset, int id,
            DownloadHandler handler) throws IOException {
        long length = connect.getContentLength();
        long total = length < 0 ? -1 : offset + length;
        InputStream in = new BufferedInputStream(connect.getInputStream());
        try {
            byte[] buf = new byte[BUFFER];
            long done = offset;
            int lastPermille = -1;
            long started = System.currentTimeMillis();
            int n;
            while ((n = in.read(buf)) > 0) {
                if (TaskRegistry.findTask(id) == null) {
                    return;
                }
                raf.write(buf, 0, n);
                done += n;
                postEvent(4, id, 0, new Long[] {done, total}, handler);
                if (total > 0) {
                    int permille = (int) (done * 1000 / total);
                    if (permille != lastPermille) {
                        lastPermille = permille;
                        postEvent(2, id, permille, null, handler);
                    }
                }
                throttle(done - offset, started);
            }
        } finally {
            in.close();
        }
        if (TaskRegistry.findTask(id) != null) {
            TaskRegistry.finish(id);
            postEvent(3, id, 0, null, handler);
        }
    }

    private static void throttle(long bytes, long started) {
        long limit = speedLimit;
        if (limit <= 0) {
            return;
        }
        long due = started + bytes * 1000 / limit;
        long wait = due - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    // ---- steps the tasks share --------------------------------------------------------------

    /**
     * Opens a connection to url with the headers (and the stored cookies when cookies are on),
     * telling the handler start 0; with no network, error -1 and null.
     */
    static HttpURLConnection openConnection(Context context, String url, HashMap headers, int taskId,
            DownloadHandler handler) throws IOException {
        if (url == null || !NetworkState.isAvailable()) {
            fail(taskId, new IOException("no network"), -1, handler);
            return null;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        if (headers != null) {
            for (Object key : headers.keySet()) {
                Object value = headers.get(key);
                if (key != null && value != null) {
                    conn.setRequestProperty(String.valueOf(key), String.valueOf(value));
                }
            }
        }
        if (cookieEnabled) {
            String cookie = android.webkit.CookieManager.getInstance().getCookie(url);
            if (cookie != null) {
                conn.setRequestProperty("Cookie", cookie);
            }
        }
        postEvent(0, taskId, 0, null, handler);
        return conn;
    }

    /** The answer's status, told to the handler as a response event. */
    static int readResponseCode(int taskId, HttpURLConnection conn, DownloadHandler handler) throws IOException {
        int code = conn.getResponseCode();
        postEvent(1, taskId, code, null, handler);
        return code;
    }

    /** Follows 3xx answers by hand (keeping the request headers, the cookie only on the same host); the final connection. */
    static HttpURLConnection followRedirects(Context context, String url, HttpURLConnection conn, int rspCode,
            int taskId, DownloadHandler handler, String method, Map<String, List<String>> requestHeaders)
            throws IOException {
        HttpURLConnection current = conn;
        int code = rspCode;
        String base = url;
        for (int i = 0; i < MAX_REDIRECTS && code / 100 == 3; i++) {
            String location = current.getHeaderField("Location");
            if (location == null) {
                break;
            }
            base = new URL(new URL(base), location).toString();
            current.disconnect();
            current = (HttpURLConnection) new URL(base).openConnection();
            current.setConnectTimeout(TIMEOUT);
            current.setReadTimeout(TIMEOUT);
            current.setInstanceFollowRedirects(false);
            current.setRequestMethod(method);
            boolean sameHost = new URL(url).getHost().equalsIgnoreCase(new URL(base).getHost());
            if (requestHeaders != null) {
                for (Map.Entry<String, List<String>> e : requestHeaders.entrySet()) {
                    if (e.getKey() != null && e.getValue() != null && !e.getValue().isEmpty()
                            && (sameHost || !"Cookie".equalsIgnoreCase(e.getKey()))) {
                        current.setRequestProperty(e.getKey(), e.getValue().get(0));
                    }
                }
            }
            connections.put(taskId, current);
            code = readResponseCode(taskId, current, handler);
        }
        return current;
    }

    /** Keeps the answer headers of the task. */
    static void keepHeaderFields(int taskId, Map<String, List<String>> fields) {
        if (fields != null) {
            headerFields.put(taskId, fields);
        }
    }

    /**
     * Reads the answer body: the callback gets the bytes, the handler the text, then progress 0,
     * or -9 for an HTTP error status.
     */
    static void readBody(int rspCode, HttpURLConnection conn, int taskId, ViewActionRepeatController callback,
            long contentLength, DownloadHandler handler) throws IOException {
        InputStream in = rspCode / 100 == 2 ? conn.getInputStream() : conn.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            try {
                byte[] buf = new byte[BUFFER];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    postEvent(4, taskId, 0, new Long[] {(long) out.size(), contentLength}, handler);
                }
            } finally {
                in.close();
            }
        }
        if (TaskRegistry.findTask(taskId) == null) {
            return;
        }
        TaskRegistry.finish(taskId);
        byte[] body = out.toByteArray();
        if (callback != null) {
            callback.onReceived(taskId, body);
        }
        postEvent(5, taskId, 0, new String(body, StandardCharsets.UTF_8), handler);
        postEvent(3, taskId, rspCode / 100 == 2 ? 0 : -9, null, handler);
    }

    /** Tells the handler of a failed task, then ends it with that code; a cancelled task tells nothing more. */
    static void fail(int taskId, Exception e, int code, DownloadHandler handler) {
        Logger.error(e);
        if (TaskRegistry.findTask(taskId) == null) {
            return;
        }
        TaskRegistry.finish(taskId);
        postEvent(-1, taskId, code, e, handler);
        postEvent(3, taskId, code, null, handler);
    }

    /** Posts one event (what, task id, code, object) to the handler. */
    static void postEvent(int what, int taskId, int code, Object obj, DownloadHandler handler) {
        DownloadHandler target = handler != null ? handler : handlers.get(taskId);
        if (target != null) {
            Message msg = target.obtainMessage(what, taskId, code, obj);
            target.sendMessage(msg);
        }
    }

    /**
     * Ends the task: closes its connection; the task is forgotten once its handler has had the
     * events it sent.
     */
    static void endTask(HttpURLConnection conn, final int taskId) {
        if (conn != null) {
            conn.disconnect();
        }
        connections.remove(taskId);
        TaskRegistry.finish(taskId);
        DownloadHandler handler = handlers.remove(taskId);
        Runnable forget = new Runnable() {
            @Override
            public void run() {
                TaskRegistry.unregister(taskId);
            }
        };
        if (handler == null || !handler.post(forget)) {
            forget.run();
        }
    }

    /** Writes a request body, telling the handler the bytes sent as chunks. */
    static void writeBody(BufferedOutputStream out, InputStream in, int taskId, long length,
            DownloadHandler handler) throws IOException {
        byte[] buf = new byte[BUFFER];
        long done = 0;
        int n;
        try {
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                done += n;
                postEvent(4, taskId, 0, new Long[] {done, length}, handler);
            }
            out.flush();
        } finally {
            out.close();
            in.close();
        }
    }

    /** Writes a file as the request body. */
    static void writeFile(BufferedOutputStream out, FileInputStream in, int taskId, long size,
            DownloadHandler handler) throws IOException {
        writeBody(out, in, taskId, size, handler);
    }

    /** The cache file for an answer of url saved under fileName. */
    static String cachePath(String url, String fileName) {
        String name = fileName != null ? fileName : Integer.toHexString(url.hashCode());
        return StoragePaths.resolve("/temp/post/" + name);
    }

    /** The length already cached at filePath (0 for none); -1, told as error -4, when it can't be written. */
    static long cachedLength(String filePath, int taskId, DownloadHandler handler) {
        File file = new File(filePath);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            fail(taskId, new IOException("cannot create " + dir), -4, handler);
            return -1;
        }
        return file.exists() ? file.length() : 0;
    }

    /** Opens the cache file for writing; null, told as error -4, when it can't be. */
    static RandomAccessFile openRandomAccessFile(String filePath, int taskId, DownloadHandler handler) {
        try {
            return new RandomAccessFile(filePath, "rw");
        } catch (IOException e) {
            fail(taskId, e, -4, handler);
            return null;
        }
    }

    /** Reads the answer into the cache file from its start. */
    static void receiveToCache(String filePath, RandomAccessFile raf, HttpURLConnection conn, int taskId,
            DownloadHandler handler) throws IOException {
        savePaths.put(taskId, filePath);
        try {
            raf.setLength(0);
            receive(conn, raf, 0, taskId, handler);
        } finally {
            raf.close();
        }
    }
}
