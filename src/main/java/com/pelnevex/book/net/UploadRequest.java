package com.pelnevex.book.net;

import com.pelnevex.book.download.NetworkState;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.util.XmlUtil;

import org.w3c.dom.Document;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Uploads form fields to a URL as multipart/form-data and reads the XML answer. A byte[] value
 * goes as a file part named after its field, any other value as text.
 */
public class UploadRequest {

    private static final String BOUNDARY = "----pelnevexUploadBoundary";
    private static final int TIMEOUT = 30000;

    private String url;

    public void setUrl(String url) {
        this.url = url;
    }

    /** The answer's XML document; null when offline or on any failure. */
    public Document upload(Map<Object, Object> params) {
        if (url == null || !NetworkState.isAvailable()) {
            return null;
        }
        HttpURLConnection conn = null;
        try {
            byte[] body = encode(params);
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            if (conn.getResponseCode() / 100 != 2) {
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                return XmlUtil.parse(in);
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

    private static byte[] encode(Map<Object, Object> params) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (params != null) {
            for (Map.Entry<Object, Object> e : params.entrySet()) {
                if (e.getKey() == null || e.getValue() == null) {
                    continue;
                }
                String name = String.valueOf(e.getKey());
                out.write(("--" + BOUNDARY + "\r\n").getBytes(StandardCharsets.UTF_8));
                if (e.getValue() instanceof byte[]) {
                    out.write(("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + name
                            + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                    out.write((byte[]) e.getValue());
                } else {
                    out.write(("Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n")
                            .getBytes(StandardCharsets.UTF_8));
                    out.write(String.valueOf(e.getValue()).getBytes(StandardCharsets.UTF_8));
                }
                out.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
        }
        out.write(("--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return out.toByteArray();
    }
}
