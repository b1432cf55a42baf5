/*
 * Static helpers for the download classes, mostly wrapping the DownloadEngine singleton. A
 * background HandlerThread started at class load supplies a looper for download work, and a lazily
 * built DocumentBuilder serves XML parsing. Cookie support copies Set-Cookie response headers from
 * an engine into the WebView CookieManager. Engine operations are addressed by an integer engine
 * id.
 */
package com.pelnevex.book.download;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.pelnevex.booklib.log.Logger;
import com.pelnevex.download.DownloadEngine;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

public class DownloadHelper {

  /**
   * Assigned once in the static block, and getLooper falls back to the main looper while it is
   * null.
   */
  private static Looper looper;

  // Dedicated background looper for download work
  static {
    // The thread must be started before getLooper, which waits until the thread's looper exists.
    HandlerThread thread = new HandlerThread("download_factory"); //$NON-NLS-1$
    thread.start();
    looper = thread.getLooper();
  }

  /**
   * Detaches this engine's callback, resets the engine and rewinds its start position to 0.
   */
  public static void resetDownload(int engineId) {
       DownloadEngine.getInstance();
       DownloadEngine.setCallback(engineId, null);
       DownloadEngine.getInstance();
       DownloadEngine.reset();
       DownloadEngine.getInstance();
       DownloadEngine.setStartPosition(0L);
  }

  public static Looper getLooper() {
    if (looper == null) {
      return Looper.getMainLooper();
    }
    return looper;
  }

  /**
   * volatile lets the double-checked lock below publish a fully built instance to other threads.
   */
  private static volatile DocumentBuilder documentBuilder;

  /**
   * Returns null if the factory cannot create a builder; the error is only logged, and because the
   * field stays null a later call tries again.
   */
  static DocumentBuilder getDocumentBuilder() {
    if (documentBuilder == null) {
      synchronized (DownloadHelper.class) {
        if (documentBuilder == null) {
          try {
            documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
          } catch (Exception e) {
            Logger.e(e);
          }
        }
      }
    }
    return documentBuilder;
  }

  private static boolean cookieEnabled;

  public static void setCookieEnabled(boolean cookieEnabled) {
    DownloadHelper.cookieEnabled = cookieEnabled;
       DownloadEngine.getInstance();
       DownloadEngine.setCookieEnabled(DownloadHelper.cookieEnabled);
  }

  /**
   * Returns a copy of the engine's response header fields, or an empty map, never null, when there
   * are none or reading them throws.
   */
  private static HashMap<String, List<String>> loadCookies(int engineId) {
    HashMap<String, List<String>> cookies = new HashMap<String, List<String>>();
    try {
         DownloadEngine.getInstance();
         Map<String, List<String>> map = DownloadEngine.getHeaderFields(engineId);
         if (map != null && !map.isEmpty()) {
           cookies.putAll(map);
         }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return cookies;
  }

  public static void syncCookies(Context context, String url, int engineId) {
    if (TextUtils.isEmpty(url)) return;
    // The sync calls on both sides of the copy bracket the new entries with the cookie store.
    CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context);
    cookieSyncManager.sync();
    CookieManager cookieManager = CookieManager.getInstance();
    cookieManager.setAcceptCookie(true);
    HashMap<String, List<String>> cookies = loadCookies(engineId);
    if (cookies != null && !cookies.isEmpty()) {
      Iterator<Entry<String, List<String>>> iterator = cookies.entrySet().iterator();
      while (iterator.hasNext()) {
        Entry<String, List<String>> entry = iterator.next();
        String key = entry.getKey();
        // Header names are matched case-insensitively, and each non-null value is set as a
        // separate cookie for url.
        if (!TextUtils.isEmpty(key) && key.equalsIgnoreCase("set-cookie")) { //$NON-NLS-1$
          List<String> list = entry.getValue();
          if (list != null && !list.isEmpty()) {
            for (String value : list) {
              if (value != null) {
                cookieManager.setCookie(url, value);
              }
            }
          }
        }
      }
    }
    cookieSyncManager.sync();
  }

  public static void stopDownload(int engineId) {
       DownloadEngine.getInstance();
       DownloadEngine.cancel(engineId);
  }
  
}
