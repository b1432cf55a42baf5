package com.pelnevex.book.download;

import android.content.Context;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.common.ResultMessage;
import com.pelnevex.booklib.util.storage.StoragePaths;
import com.pelnevex.download.DownloadEngine;
import com.pelnevex.download.DownloadHandler;
import com.pelnevex.net.download.Response;

import org.w3c.dom.Document;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One exchange with the server through the download engine: GET, or POST of the data set before.
 * The engine's events come on the download looper to the listeners built here, which hand the
 * answer to a DownloadRequestCallback. The plain methods (fetch, getDocument, download, ...) wait for
 * the answer on the caller's thread, so they must not be called on the download looper; their
 * ResultMessage code is 0 for success, -9 for a failure.
 */
public class DownloadSession extends Downloader {

    public static final int CODE_OK = 0;
    public static final int CODE_FAILED = -9;
    private static final int CODE_WAITING = -90;
    /** The files that downloads are bringing in, by path, each with the outcome its download will end with. */
    private static final ConcurrentHashMap<String, ResultMessage> BRINGING = new ConcurrentHashMap<String, ResultMessage>();

    private final HttpMethod method;
    private volatile int sessionId = -1;

    public DownloadSession(HttpMethod method) {
        this.method = method == null ? HttpMethod.get : method;
    }

    public final void setBody(byte[] body) {
        setData(body);
    }

    public static Document parseXml(InputStream in) {
        return parseDocument(in);
    }

    /** Ends the exchange: its engine task is stopped. */
    void onSessionEnd() {
        int id = sessionId;
        sessionId = -1;
        if (id >= 0) {
            DownloadHelper.stopDownload(id);
        }
    }

    private static Context context() {
        return ApplicationInit.appContext;
    }

    /** Sends the request; the answer reaches the callback as (Response, text). */
    private int send(String url, DownloadRequestCallback callback) {
        Response response = new Response();
        StringBuilder text = new StringBuilder();
        DownloadHandler handler = new DownloadHandler(DownloadHelper.getLooper());
        if (method == HttpMethod.post) {
            handler.setStartListener(new ConnectLogListener(this, callback));
            handler.setResponseListener(new PostHttpStatusListener(this, context(), url, callback));
            handler.setMessageListener(new PostTextAppendListener(this, text));
            handler.setProgressListener(new PageLoadWithTargetListener(this, callback, response, text));
            handler.setErrorListener(new ErrorWithTargetListener(this, callback));
            handler.setCompleteListener(new TargetListener(this));
        } else {
            handler.setStartListener(new ConnectListener(this, callback));
            handler.setResponseListener(new HttpStatusListener(this, context(), url, callback));
            handler.setMessageListener(new TextAppendListener(this, text));
            handler.setProgressListener(new PageLoadListener(this, callback, response, text));
            handler.setErrorListener(new ErrorListener(this, callback));
            handler.setCompleteListener(new NoopListener(this));
        }
        handler.setCancelListener(new CompleteListener(this, callback));
        int id = method == HttpMethod.post
                ? DownloadEngine.post(context(), url, getHeaders(), handler, getData(), response)
                : DownloadEngine.get(context(), url, getHeaders(), handler, response);
        sessionId = id;
        return id;
    }

    /** Downloads url into the file; the callback gets (0, "") when it is written. */
    private int receiveFile(String url, String path, boolean resume, DownloadRequestCallback<Integer> callback) {
        DownloadHandler handler = new DownloadHandler(DownloadHelper.getLooper());
        handler.setStartListener(new ConnectListener(this, callback));
        handler.setResponseListener(new HttpStatusListener(this, context(), url, callback));
        handler.setProgressListener(new PageLoadWithBufferListener(this, callback, new StringBuilder()));
        handler.setErrorListener(new FileErrorListener(this, callback));
        handler.setCancelListener(new CompleteListener(this, callback));
        handler.setCompleteListener(new FileNoopListener(this));
        int id = DownloadEngine.download(url, path, resume, getHeaders(), handler, context());
        sessionId = id;
        return id;
    }

    // ---- Downloader ---------------------------------------------------------------------------

    @Override
    public ResultMessage submitForm(String address, String query) {
        StringBuilder text = new StringBuilder();
        ResultMessage result = new ResultMessage(CODE_WAITING);
        send(query == null ? address : address + query, new ResultCallback(this, text, result));
        waitForResult(result);
        return result;
    }

    @Override
    public ResultMessage submitFormWithRetry(String address, String query, boolean gzip, int engineId) {
        ResultMessage result = submitForm(address, query);
        if (result.getErrorCode() != CODE_OK) {
            result = submitForm(address, query);
        }
        return result;
    }

    @Override
    public String fetchText(String url, int engineId) {
        StringBuilder text = new StringBuilder();
        ResultMessage result = new ResultMessage(CODE_WAITING);
        send(url, new StringDecodeCallback(this, "UTF-8", new ResultCallback(this, text, result)));
        waitForResult(result);
        return result.getErrorCode() == CODE_OK ? text.toString() : null;
    }

    @Override
    public void fetchDocument(String address, DownloadRequestCallback<Document> callback) {
        send(address, new XmlParseCallback(this, callback));
    }

    @Override
    public void downloadFile(String url, String destination, DownloadRequestCallback<Integer> callback) {
        receiveFile(url, destination, false, callback);
    }

    @Override
    public void downloadFileWithRetry(String address, String destination, boolean gzip,
            DownloadRequestCallback<Integer> callback, int engineId) {
        receiveFile(address, destination, true, callback);
    }

    @Override
    public byte[] fetchBytes(String address) {
        final byte[][] body = new byte[1][];
        final ResultMessage result = new ResultMessage(CODE_WAITING);
        send(address, new DownloadRequestCallback<Object>() {
            @Override
            public void onSuccess(Object response, String text) {
                body[0] = ((Response) response).getData();
                result.setErrorCode(CODE_OK);
            }

            @Override
            public void onError(int code, Exception e) {
                result.setErrorCode(CODE_FAILED);
            }
        });
        waitForResult(result);
        return body[0];
    }

    @Override
    public InputStream openStream(String url) {
        byte[] body = fetchBytes(url);
        return body == null ? null : new ByteArrayInputStream(body);
    }

    @Override
    public Document fetchXmlDocument(String url) {
        final Document[] document = new Document[1];
        final ResultMessage result = new ResultMessage(CODE_WAITING);
        fetchDocument(url, new DownloadRequestCallback<Document>() {
            @Override
            public void onSuccess(Document doc, String text) {
                document[0] = doc;
                result.setErrorCode(doc == null ? CODE_FAILED : CODE_OK);
            }

            @Override
            public void onError(int code, Exception e) {
                result.setErrorCode(CODE_FAILED);
            }
        });
        waitForResult(result);
        return document[0];
    }

    // ---- the names callers use ----------------------------------------------------------------

    public String fetch(String url, int timeout) {
        return fetchText(url, -1);
    }

    public String fetchString(String url, int timeout) {
        return fetchText(url, -1);
    }

    public Document getDocument(String url) {
        return fetchXmlDocument(url);
    }

    public Document fetchDocument(String url) {
        return fetchXmlDocument(url);
    }

    public InputStream getInputStream(String url) {
        return openStream(url);
    }

    /**
     * Writes the answer to path (absolute, or relative to the app directory as "/download/x") and
     * waits for it. An existing file is kept (and reported as success) unless overwrite is set. The
     * listener gets the percent done.
     */
    public ResultMessage download(String url, String path, boolean overwrite, final ProgressListener listener) {
        final ResultMessage result = new ResultMessage(CODE_WAITING);
        if (path == null) {
            result.setErrorCode(CODE_FAILED);
            return result;
        }
        path = StoragePaths.resolve(path);
        File target = new File(path);
        if (!overwrite && target.isFile() && target.length() > 0) {
            result.setErrorCode(CODE_OK);
            return result;
        }
        // A file that another download is bringing in (as a chapter's preload) ends this download
        // with that file once it is written; only a failed one is asked for again here.
        for (ResultMessage other; (other = BRINGING.putIfAbsent(path, result)) != null; ) {
            waitForResult(other);
            if (Thread.currentThread().isInterrupted()) {
                result.setErrorCode(CODE_FAILED);
                return result;
            }
            if (other.getErrorCode() == CODE_OK) {
                if (listener != null) {
                    listener.onProgress(100);
                }
                result.setErrorCode(CODE_OK);
                return result;
            }
        }
        final ResultMessage received = new ResultMessage(CODE_WAITING);
        try {
            final File part = new File(path + ".part");
            part.delete();
            receiveFile(url, part.getPath(), false, new DownloadRequestCallback<Integer>() {
                @Override
                public void onSuccess(Integer code, String text) {
                    received.setErrorCode(CODE_OK);
                }

                @Override
                public void onError(int code, Exception e) {
                    received.setErrorCode(CODE_FAILED);
                }
            });
            waitForResult(received);
            if (received.getErrorCode() == CODE_OK) {
                target.delete();
                if (!part.renameTo(target)) {
                    received.setErrorCode(CODE_FAILED);
                }
            } else {
                part.delete();
            }
        } finally {
            BRINGING.remove(path);
            result.setErrorCode(received.getErrorCode() == CODE_OK ? CODE_OK : CODE_FAILED);
        }
        if (listener != null && result.getErrorCode() == CODE_OK) {
            listener.onProgress(100);
        }
        return result;
    }

    public ResultMessage download(String url, String path) {
        return download(url, path, true, (ProgressListener) null);
    }

    public ResultMessage download(String url, String path, boolean overwrite, int timeout) {
        return download(url, path, overwrite, (ProgressListener) null);
    }

    /** Downloads into the file in the background; the callback gets (0, "") when it is written. */
    public void download(String url, String path, DownloadRequestCallback<Integer> callback) {
        downloadFile(url, path, callback);
    }

    public ResultMessage downloadFile(String url, String path) {
        return download(url, path);
    }

    public ResultMessage send(String url, String path) {
        return download(url, path);
    }

    /** Sends the request (a POST carries the body set before) and waits for the answer. */
    public ResultMessage request(String url, ProgressListener listener) {
        ResultMessage result = submitForm(url, null);
        if (listener != null && result.getErrorCode() == CODE_OK) {
            listener.onProgress(100);
        }
        return result;
    }

    /** Sends the request; the callback gets the answer (as a Response) on the download looper. */
    public void request(String url, DownloadRequestCallback callback) {
        send(url, callback);
    }
}
