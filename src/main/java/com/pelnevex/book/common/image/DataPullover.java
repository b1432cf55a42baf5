package com.pelnevex.book.common.image;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;

import com.pelnevex.book.common.UrlUtil;
import com.pelnevex.book.download.NetworkState;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.util.crypto.SignEncoder;
import com.pelnevex.booklib.util.storage.StoragePaths;
import com.pelnevex.netprotocol.BaseNdData;
import com.pelnevex.netprotocol.NdDataHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Pulls server answers: fetches a URL on a worker thread, parses the bytes into the Nd*Data class
 * asked for, keeps them in a cache file when a cache key is given, and reports to the listener on
 * the looper's thread. A cache key is a file path: an absolute path as it is, any other name
 * under the cache folder of its request type. Listeners get onPulled(code, data, request) or
 * onError(code, status, request), status being the HTTP status, or -1 when no answer came.
 */
public class DataPullover {

    /** Cache files older than this count as overdue when no interval is given. */
    private static final long DEFAULT_VALID_TIME = 30 * 60 * 1000L;
    private static final int TIMEOUT = 15000;

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final AtomicInteger[] RUNNING = {new AtomicInteger(), new AtomicInteger()};

    private final Handler handler;
    private final List<Future<?>> futures = new ArrayList<Future<?>>();
    /** Latches of requests not yet answered, and the cancel count; both guarded by futures. */
    private final List<CountDownLatch> latches = new ArrayList<CountDownLatch>();
    private int generation;

    public DataPullover() {
        this(Looper.getMainLooper());
    }

    public DataPullover(Looper looper) {
        handler = new Handler(looper);
    }

    // ---- keys and cache ----------------------------------------------------------------------

    /**
     * The cache path of a request: its type, code and body values and the class of its answer.
     * The extra (a url or a request marker) is left out, so the same query shares the file.
     */
    public static String buildKey(RequestType type, int code, Object extra, ContentValues values, Class<?> cls) {
        StringBuilder sb = new StringBuilder();
        sb.append(code).append('|').append(cls == null ? "" : cls.getName());
        if (values != null) {
            Map<String, Object> sorted = new TreeMap<String, Object>();
            for (Map.Entry<String, Object> e : values.valueSet()) {
                sorted.put(e.getKey(), e.getValue());
            }
            sb.append('|').append(sorted);
        }
        return cacheRoot(type) + "/" + code + "_" + new SignEncoder().encode(sb.toString());
    }

    public static String buildCacheKey(RequestType type, int code, Object extra, ContentValues values, Class<?> cls) {
        return buildKey(type, code, extra, values, cls);
    }

    public static String buildCachePath(RequestType type, int code, Object extra, ContentValues values, Class<?> cls) {
        return buildKey(type, code, extra, values, cls);
    }

    public static String buildRequest(RequestType type, int code, Object extra, ContentValues values, Class<?> cls) {
        return buildKey(type, code, extra, values, cls);
    }

    public static String buildRequestKey(RequestType type, int code, Object extra, ContentValues values, Class<?> cls) {
        return buildKey(type, code, extra, values, cls);
    }

    public static String buildTag(RequestType type, int code, Object extra, ContentValues values, Class<?> cls) {
        return buildKey(type, code, extra, values, cls);
    }

    public static String buildSign(RequestType type, int code, Object extra, ContentValues values, Class<?> cls) {
        return buildKey(type, code, extra, values, cls);
    }

    public static String buildChecksum(RequestType type, int code, Object extra, ContentValues values, Class<?> cls) {
        return buildKey(type, code, extra, values, cls);
    }

    public static String getCacheKey(RequestType type, int code, Object extra, ContentValues values, Class<?> cls) {
        return buildKey(type, code, extra, values, cls);
    }

    public static String getCachePath(RequestType type, int code, PullRequest request, ContentValues values, Class<?> cls) {
        return buildKey(type, code, request, values, cls);
    }

    private static String cacheRoot(RequestType type) {
        return StoragePaths.resolve("/temp/pull/" + (type == null ? RequestType.ACT : type).name().toLowerCase());
    }

    private static File cacheFile(RequestType type, String key) {
        if (key == null) {
            return null;
        }
        return key.startsWith("/") ? new File(key) : new File(cacheRoot(type), key);
    }

    /** The cached answer under the key, parsed; null when there is none or it doesn't parse. */
    public static <T extends BaseNdData> T readCache(RequestType type, Class<T> cls, String key) {
        File file = cacheFile(type, key);
        if (file == null || !file.isFile() || file.length() == 0) {
            return null;
        }
        try {
            InputStream in = new java.io.FileInputStream(file);
            try {
                return parse(cls, NdDataHelper.readBytes(in));
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Logger.error(e);
            return null;
        }
    }

    public static <T extends BaseNdData> T getCache(RequestType type, Class<T> cls, String key) {
        return readCache(type, cls, key);
    }

    public static <T extends BaseNdData> T getCachedData(RequestType type, Class<T> cls, String key) {
        return readCache(type, cls, key);
    }

    /** True when the cache file is missing or older than the interval (ms). */
    public static boolean isDue(String key, long interval) {
        File file = cacheFile(null, key);
        return file == null || !file.exists() || System.currentTimeMillis() - file.lastModified() > interval;
    }

    public static boolean isCacheValid(String key, long interval) {
        return isDue(key, interval);
    }

    public static boolean isOverdue(String key) {
        return isDue(key, DEFAULT_VALID_TIME);
    }

    public static boolean isExpired(String key) {
        return isDue(key, DEFAULT_VALID_TIME);
    }

    /** How many requests of this type are running. */
    public static int getStatus(RequestType type) {
        return RUNNING[type.ordinal()].get();
    }

    private static <T extends BaseNdData> T parse(Class<T> cls, byte[] data) throws Exception {
        if (data == null) {
            return null;
        }
        return cls.getConstructor(byte[].class).newInstance(data);
    }

    private static void writeCache(File file, byte[] data) {
        if (file == null || data == null) {
            return;
        }
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    // ---- network ----------------------------------------------------------------------------

    /** The answer's bytes; status[0] gets the HTTP status (or -1). Null on failure. */
    static byte[] fetch(String url, byte[] body, int[] status) {
        status[0] = -1;
        if (url == null || !NetworkState.isAvailable()) {
            return null;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(UrlUtil.toAbsoluteUrl(url)).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            status[0] = conn.getResponseCode();
            if (status[0] / 100 != 2) {
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                return NdDataHelper.readBytes(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Logger.error(e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private <T extends BaseNdData> Future<?> submit(final RequestType type, final int code, final String url,
            final byte[] body, final Class<T> cls, final PullRequest request, final String cacheKey,
            final boolean fromCacheOnly, final boolean cacheOnFailure, final LoadListener listener,
            final CountDownLatch latch) {
        final int gen;
        synchronized (futures) {
            gen = generation;
            if (latch != null) {
                latches.add(latch);
            }
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                RequestType kind = type == null ? RequestType.ACT : type;
                RUNNING[kind.ordinal()].incrementAndGet();
                T data = null;
                int[] status = {-1};
                try {
                    File cache = cacheFile(kind, cacheKey);
                    if (fromCacheOnly) {
                        data = readCache(kind, cls, cacheKey);
                    } else {
                        byte[] bytes = fetch(url, body, status);
                        if (bytes != null) {
                            data = parse(cls, bytes);
                            if (data != null && data.resultState == BaseNdData.RESULT_SUCCSSED) {
                                writeCache(cache, bytes);
                            }
                        } else if (cacheOnFailure) {
                            data = readCache(kind, cls, cacheKey);
                        }
                    }
                } catch (Exception e) {
                    Logger.error(e);
                    data = null;
                } finally {
                    RUNNING[kind.ordinal()].decrementAndGet();
                }
                synchronized (futures) {
                    if (gen == generation) {
                        deliver(listener, code, data, status[0], request, latch);
                    }
                }
            }
        };
        Future<?> future = EXECUTOR.submit(task);
        synchronized (futures) {
            for (java.util.Iterator<Future<?>> it = futures.iterator(); it.hasNext();) {
                if (it.next().isDone()) {
                    it.remove();
                }
            }
            futures.add(future);
        }
        return future;
    }

    @SuppressWarnings("unchecked")
    private void deliver(final LoadListener listener, final int code, final Object data, final int status,
            final PullRequest request, final CountDownLatch latch) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (latch != null) {
                    synchronized (futures) {
                        if (!latches.remove(latch)) {
                            return;
                        }
                    }
                }
                try {
                    if (listener != null) {
                        if (data != null) {
                            listener.onPulled(code, data, request);
                        } else {
                            listener.onError(code, status, request);
                        }
                    }
                } finally {
                    if (latch != null) {
                        latch.countDown();
                    }
                }
            }
        });
    }

    /**
     * Fetches url and parses the answer. With a cache key the successful answer is kept in that
     * file; with cacheOnFailure a failed fetch is answered from the file when it holds one.
     */
    public <T extends BaseNdData> Future<?> pull(RequestType type, int code, String url, Class<T> cls,
            PullRequest request, String cacheKey, LoadListener listener, boolean cacheOnFailure) {
        return submit(type, code, url, null, cls, request, cacheKey, false, cacheOnFailure, listener, null);
    }

    /** As pull; the latch is counted down once the listener has been told. */
    public <T extends BaseNdData> Future<?> pull(RequestType type, int code, String url, Class<T> cls,
            PullRequest request, String cacheKey, LoadListener listener, boolean cacheOnFailure, CountDownLatch latch) {
        return submit(type, code, url, null, cls, request, cacheKey, false, cacheOnFailure, listener, latch);
    }

    /** Answers from the cache file alone; onError when it holds nothing. */
    public <T extends BaseNdData> Future<?> pull(RequestType type, int code, Class<T> cls, PullRequest request,
            String cacheKey, boolean async, LoadListener listener) {
        return submit(type, code, null, null, cls, request, cacheKey, true, false, listener, null);
    }

    /** Posts the body to url and parses the answer; nothing is cached. */
    public <T extends BaseNdData> Future<?> pull(RequestType type, String url, Class<T> cls, LoadListener listener,
            byte[] body) {
        return submit(type, 0, url, body, cls, null, null, false, false, listener, null);
    }

    /** Fetches url; the cache key names the file the answer is kept in. */
    public <T extends BaseNdData> Future<?> pullData(RequestType type, String url, Class<T> cls, String cacheKey,
            LoadListener listener, boolean cacheOnFailure) {
        return submit(type, 0, url, null, cls, null, cacheKey, false, cacheOnFailure, listener, null);
    }

    public <T extends BaseNdData> Future<?> pullData(RequestType type, int code, String url, Class<T> cls,
            PullRequest request, String cacheKey, LoadListener listener, boolean cacheOnFailure) {
        return pull(type, code, url, cls, request, cacheKey, listener, cacheOnFailure);
    }

    public <T extends BaseNdData> Future<?> pullData(RequestType type, int code, Class<T> cls, PullRequest request,
            String cacheKey, boolean async, LoadListener listener) {
        return pull(type, code, cls, request, cacheKey, async, listener);
    }

    public <T extends BaseNdData> Future<?> pullNdData(RequestType type, int code, String url, Class<T> cls,
            PullRequest request, String cacheKey, LoadListener listener, boolean cacheOnFailure) {
        return pull(type, code, url, cls, request, cacheKey, listener, cacheOnFailure);
    }

    public <T extends BaseNdData> Future<?> pullByUrl(RequestType type, int code, String url, Class<T> cls,
            PullRequest request, String cacheKey, LoadListener listener, boolean cacheOnFailure) {
        return pull(type, code, url, cls, request, cacheKey, listener, cacheOnFailure);
    }

    public <T extends BaseNdData> Future<?> pullByAction(RequestType type, int code, Class<T> cls, PullRequest request,
            String cacheKey, boolean async, LoadListener listener) {
        return pull(type, code, cls, request, cacheKey, async, listener);
    }

    public <T extends BaseNdData> Future<?> getData(RequestType type, int code, String url, Class<T> cls,
            PullRequest request, String cacheKey, LoadListener listener, boolean cacheOnFailure) {
        return pull(type, code, url, cls, request, cacheKey, listener, cacheOnFailure);
    }

    public <T extends BaseNdData> Future<?> request(RequestType type, int code, String url, Class<T> cls,
            PullRequest request, String cacheKey, LoadListener listener, boolean cacheOnFailure) {
        return pull(type, code, url, cls, request, cacheKey, listener, cacheOnFailure);
    }

    public <T extends BaseNdData> Future<?> request(RequestType type, String url, Class<T> cls, LoadListener listener,
            byte[] body) {
        return pull(type, url, cls, listener, body);
    }

    public <T extends BaseNdData> Future<?> postData(RequestType type, String url, Class<T> cls, LoadListener listener,
            byte[] body) {
        return pull(type, url, cls, listener, body);
    }

    public <T extends BaseNdData> Future<?> requestData(RequestType type, int code, String url, Class<T> cls,
            PullRequest request, String cacheKey, LoadListener listener, boolean cacheOnFailure) {
        return pull(type, code, url, cls, request, cacheKey, listener, cacheOnFailure);
    }

    public <T extends BaseNdData> Future<?> requestData(RequestType type, int code, Class<T> cls, PullRequest request,
            String cacheKey, boolean async, LoadListener listener) {
        return pull(type, code, cls, request, cacheKey, async, listener);
    }

    public <T extends BaseNdData> Future<?> requestNetData(RequestType type, int code, String url, Class<T> cls,
            PullRequest request, String cacheKey, LoadListener listener, boolean cacheOnFailure) {
        return pull(type, code, url, cls, request, cacheKey, listener, cacheOnFailure);
    }

    // ---- cancelling -------------------------------------------------------------------------

    /** Cancels every request of this pullover that hasn't answered yet. */
    public void cancelAll() {
        synchronized (futures) {
            generation++;
            for (Future<?> future : futures) {
                future.cancel(true);
            }
            futures.clear();
            handler.removeCallbacksAndMessages(null);
            for (CountDownLatch latch : latches) {
                latch.countDown();
            }
            latches.clear();
        }
    }

    public void cancel() {
        cancelAll();
    }

    public void cancelRequests() {
        cancelAll();
    }

    public void unregister() {
        cancelAll();
    }

    /** Cancels the requests that haven't started yet; running ones go on. */
    public void cancelWaiting() {
        synchronized (futures) {
            for (Future<?> future : futures) {
                future.cancel(false);
            }
        }
    }

    /** Drops the answers that have come but haven't been handed to their listeners yet. */
    public void clearCache() {
        handler.removeCallbacksAndMessages(null);
    }

    public void release() {
        cancelAll();
    }

    public void destroy() {
        cancelAll();
    }

    public void shutdown() {
        cancelAll();
    }
}
