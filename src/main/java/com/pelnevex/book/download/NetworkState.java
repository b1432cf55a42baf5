package com.pelnevex.book.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelnevex.book.ApplicationInit;

/**
 * Whether the device has a network, and of which kind; and the HTTP sessions the app fetches
 * with (each factory method names a new DownloadSession of the given method).
 */
public final class NetworkState {

    private NetworkState() {
    }

    private static NetworkInfo activeInfo() {
        Context context = ApplicationInit.appContext;
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** True when a network is connected. */
    public static boolean isAvailable() {
        NetworkInfo info = activeInfo();
        return info != null && info.isConnected();
    }

    public static boolean isConnected() {
        return isAvailable();
    }

    public static boolean isNetworkAvailable() {
        return isAvailable();
    }

    /** True when the connected network is Wi-Fi. */
    public static boolean isWifi() {
        NetworkInfo info = activeInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifiConnected() {
        return isWifi();
    }

    /** True on a mobile network reached through a WAP gateway (its APN names "wap"). */
    public static boolean isWap() {
        NetworkInfo info = activeInfo();
        if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return false;
        }
        String apn = info.getExtraInfo();
        return apn != null && apn.toLowerCase(java.util.Locale.ROOT).contains("wap");
    }

    public static DownloadSession getInstance(HttpMethod method) {
        return new DownloadSession(method);
    }

    public static DownloadSession getInstance() {
        return new DownloadSession(HttpMethod.get);
    }

    public static DownloadSession create(HttpMethod method) {
        return new DownloadSession(method);
    }

    public static DownloadSession with(HttpMethod method) {
        return new DownloadSession(method);
    }

    public static DownloadSession request(HttpMethod method) {
        return new DownloadSession(method);
    }

    public static DownloadSession getAccess(HttpMethod method) {
        return new DownloadSession(method);
    }

    public static DownloadSession forMethod(HttpMethod method) {
        return new DownloadSession(method);
    }

    public static DownloadSession getClient(HttpMethod method) {
        return new DownloadSession(method);
    }

    public static DownloadSession getConnection(HttpMethod method) {
        return new DownloadSession(method);
    }

    public static DownloadSession createSession(HttpMethod method) {
        return new DownloadSession(method);
    }
}
