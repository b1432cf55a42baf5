package com.pelnevex.book.download;

import com.pelnevex.book.common.ResultMessage;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.util.XmlUtil;

import org.w3c.dom.Document;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * One HTTP exchange with the server, made on the caller's thread: GET, or POST of the body set
 * before. Results: the text, the XML document, the bytes, or a file written to a path, with a
 * ResultMessage whose code is 0 for success, -9 for an HTTP error, -1 when no answer came.
 */
public class DownloadSession {

    public static final int CODE_OK = 0;
    public static final int CODE_NO_ANSWER = -1;
    public static final int CODE_HTTP_ERROR = -9;
    private static final int DEFAULT_TIMEOUT = 15000;

    private final HttpMethod method;
    private byte[] body;
    private Map<String, String> headers;
    private HttpURLConnection connection;

    public DownloadSession(HttpMethod method) {
        this.method = method == null ? HttpMethod.get : method;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public static Document parseXml(InputStream in) {
        return XmlUtil.parse(in);
    }

    /** Opens the connection and sends the request; null when offline or the URL is bad. */
    private HttpURLConnection open(String url, int timeout) throws IOException {
        if (url == null || !NetworkState.isAvailable()) {
            return null;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        int t = timeout > 0 ? timeout : DEFAULT_TIMEOUT;
        conn.setConnectTimeout(t);
        conn.setReadTimeout(t);
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                conn.setRequestProperty(e.getKey(), e.getValue());
            }
        }
        if (method == HttpMethod.post) {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            OutputStream out = conn.getOutputStream();
            if (body != null) {
                out.write(body);
            }
            out.close();
        }
        connection = conn;
        return conn;
    }

    /** Ends the exchange, closing the connection. */
    void onSessionEnd() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }

    /** The answer's bytes, or null; code[0] gets the result code. */
    private byte[] readAll(String url, int timeout, int[] code) {
        code[0] = CODE_NO_ANSWER;
        try {
            HttpURLConnection conn = open(url, timeout);
            if (conn == null) {
                return null;
            }
            if (conn.getResponseCode() / 100 != 2) {
                code[0] = CODE_HTTP_ERROR;
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            code[0] = CODE_OK;
            return out.toByteArray();
        } catch (Exception e) {
            Logger.error(e);
            return null;
        } finally {
            onSessionEnd();
        }
    }

    /** The answer as UTF-8 text, or null. */
    public String fetch(String url, int timeout) {
        int[] code = new int[1];
        byte[] data = readAll(url, timeout, code);
        return data == null ? null : new String(data, java.nio.charset.StandardCharsets.UTF_8);
    }

    public String fetchString(String url, int timeout) {
        return fetch(url, timeout);
    }

    /** The answer parsed as XML, or null. */
    public Document getDocument(String url) {
        int[] code = new int[1];
        byte[] data = readAll(url, -1, code);
        return data == null ? null : parseXml(new ByteArrayInputStream(data));
    }

    public Document fetchDocument(String url) {
        return getDocument(url);
    }

    /** The answer's stream (read to its end first), or null. */
    public InputStream openStream(String url) {
        int[] code = new int[1];
        byte[] data = readAll(url, -1, code);
        return data == null ? null : new ByteArrayInputStream(data);
    }

    public InputStream getInputStream(String url) {
        return openStream(url);
    }

    /**
     * Writes the answer to path. An existing file is kept (and reported as success) unless
     * overwrite is set. The listener gets the percent done as the bytes arrive.
     */
    public ResultMessage download(String url, String path, boolean overwrite, int timeout, ProgressListener listener) {
        if (path == null) {
            return new ResultMessage(CODE_NO_ANSWER);
        }
        File target = new File(path);
        if (!overwrite && target.isFile() && target.length() > 0) {
            return new ResultMessage(CODE_OK);
        }
        File part = new File(path + ".part");
        try {
            HttpURLConnection conn = open(url, timeout);
            if (conn == null) {
                return new ResultMessage(CODE_NO_ANSWER);
            }
            if (conn.getResponseCode() / 100 != 2) {
                return new ResultMessage(CODE_HTTP_ERROR);
            }
            long total = conn.getContentLength();
            if (part.getParentFile() != null) {
                part.getParentFile().mkdirs();
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buf = new byte[8192];
                long done = 0;
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    done += n;
                    if (listener != null && total > 0) {
                        listener.onProgress((int) (done * 100 / total));
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            target.delete();
            if (!part.renameTo(target)) {
                return new ResultMessage(CODE_NO_ANSWER);
            }
            return new ResultMessage(CODE_OK);
        } catch (Exception e) {
            Logger.error(e);
            part.delete();
            return new ResultMessage(CODE_NO_ANSWER);
        } finally {
            onSessionEnd();
        }
    }

    public ResultMessage download(String url, String path) {
        return download(url, path, true, -1, null);
    }

    public ResultMessage download(String url, String path, boolean overwrite, int timeout) {
        return download(url, path, overwrite, timeout, null);
    }

    public ResultMessage download(String url, String path, boolean overwrite, ProgressListener listener) {
        return download(url, path, overwrite, -1, listener);
    }

    public ResultMessage downloadFile(String url, String path) {
        return download(url, path);
    }

    public ResultMessage send(String url, String path) {
        return download(url, path);
    }

    /** Sends the request and reads the answer to its end; the code of the result tells. */
    public ResultMessage request(String url, ProgressListener listener) {
        int[] code = new int[1];
        readAll(url, -1, code);
        if (listener != null && code[0] == CODE_OK) {
            listener.onProgress(100);
        }
        return new ResultMessage(code[0]);
    }
}
