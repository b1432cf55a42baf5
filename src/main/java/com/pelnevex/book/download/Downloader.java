/*
 * Abstract base for downloaders: subclasses implement the fetch, form-submit and file download
 * operations. The base holds shared state: an attempt counter, connect and read timeouts, and a
 * byte array and a header map set by callers. It also provides static helpers for parsing XML and
 * for blocking until a ResultMessage's error code is no longer -90.
 */
package com.pelnevex.book.download;

import com.pelnevex.book.common.ResultMessage;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.download.DownloadEngine;

import java.io.InputStream;
import java.util.HashMap;

import org.w3c.dom.Document;

public abstract class Downloader {

  private int attempts = 0;
  /**
   * Both timeouts are in milliseconds, so 30000 is 30 seconds.
   */
  private int connectTimeout = 30000;
  private int readTimeout = 30000;  
  private byte[] data;
  private HashMap<String, Object> headers;

  /**
   * Returns null for a null stream or any parse failure, including a null builder from
   * DownloadHelper, which throws inside the try.
   */
  protected static Document parseDocument(InputStream in) {
    Document document = null;
    if (in != null) {
      try {
        document = DownloadHelper.getDocumentBuilder().parse(in);
      } catch (Exception e) {
        Logger.e(e);
      }
    }
    return document;
  }

  protected static void waitForResult(ResultMessage rm) {
    if (rm != null) {
      // Poll while the error code is -90
      while (rm.getErrorCode() == -90) {
        try {
          Thread.sleep(100);
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
          return;
        }
      }
    }
  }

  /**
   * Clears the attempt count and rewinds the engine's start position to 0.
   */
  protected final void resetState() {
    attempts = 0;
       DownloadEngine.getInstance();
       DownloadEngine.setStartPosition(0L);
  }

  public abstract ResultMessage submitForm(String address, String query);

  public abstract ResultMessage submitFormWithRetry(String address, String query, boolean gzip,
      int engineId);

  public abstract String fetchText(String url, int engineId);

  public abstract void fetchDocument(String address, DownloadRequestCallback<Document> callback);

  public abstract void downloadFile(String url, String destination,
      DownloadRequestCallback<Integer> callback);

  public abstract void downloadFileWithRetry(String address, String destination, boolean gzip,
      DownloadRequestCallback<Integer> callback, int engineId);

  public abstract byte[] fetchBytes(String address);

  public abstract InputStream openStream(String url);

  public abstract Document fetchXmlDocument(String url);

  protected final int getAttempts() {
    return attempts;
  }

  /**
   * Returns the new value, which is always 0.
   */
  protected final int resetAttempts() {
    return attempts = 0;
  }

  protected final int getConnectTimeout() {
    return connectTimeout;
  }

  protected final int getReadTimeout() {
    return readTimeout;
  }

  protected final byte[] getData() {
    return data;
  }

  public final void setData(byte[] data) {
    this.data = data;
  }

  protected final HashMap<String, Object> getHeaders() {
    return headers;
  }

  public final void setHeaders(HashMap<String, Object> headers) {
    this.headers = headers;
  }
  
}
