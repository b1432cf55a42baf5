package com.pelnevex.book.download;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.zone.ndaction.NdActionDispatcher;
import com.pelnevex.book.zone.ndaction.NdActionUrl;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.util.FileNames;

import java.io.File;
import java.util.Locale;

/**
 * Whether the device has a network, and of which kind; the HTTP sessions the app fetches with
 * (each factory method names a new DownloadSession of the given method); and the steps that
 * start a download from a link and open the file it gave.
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

    // ---- downloads --------------------------------------------------------------------------

    /** The type of software (apk) downloads. */
    private static final int TYPE_APK = 7;

    /**
     * The file ending of a download: the one its url's last part has, else the one its type
     * implies (".apk" for software), else "".
     */
    public static String getFileSuffix(String url, int type) {
        if (!TextUtils.isEmpty(url)) {
            String name = FileNames.fromUrl(url);
            int dot = name == null ? -1 : name.lastIndexOf('.');
            if (dot > 0 && dot < name.length() - 1) {
                return name.substring(dot).toLowerCase(Locale.ROOT);
            }
        }
        return type == TYPE_APK || type == 18 ? ".apk" : "";
    }

    public static String getExtension(String url, int type) {
        return getFileSuffix(url, type);
    }

    /**
     * The final path of a finished download saved without an ending: the file is renamed to
     * take the ending its url gives. The path as it is when there is none.
     */
    public static String buildFilePath(DownloadData data, String savePath) {
        String path = data.getBookName();
        String suffix = getFileSuffix(data.getFormat(), data.getDownloadedCount());
        if (TextUtils.isEmpty(suffix) || path.toLowerCase(Locale.ROOT).endsWith(suffix)) {
            return path;
        }
        File file = new File(path);
        if (!file.exists() && savePath != null) {
            file = new File(savePath);
        }
        File target = new File(path + suffix);
        return file.renameTo(target) ? target.getAbsolutePath() : path;
    }

    /** The text telling that a download is done: its kind and its name. */
    public static String getDownloadMessage(String name, int type) {
        String kind = DownloadData.typeName(type);
        return TextUtils.isEmpty(kind) ? name : kind + ": " + name;
    }

    /** Opens the downloaded file with the app that shows its kind (an apk installs). */
    public static void openFile(Activity activity, DownloadData data) {
        String path = data.getBookName();
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return;
        }
        String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(path)).toString());
        String mime = path.toLowerCase(Locale.ROOT).endsWith(".apk") ? "application/vnd.android.package-archive"
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), mime == null ? "*/*" : mime);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.error(e);
        }
    }

    /** A download already on the list or done: its file is opened when it is there. */
    public static void handleExistingDownload(Activity activity, DownloadData data) {
        openFile(activity, data);
    }

    /** The download a software link names: its url "software_url", its name "software_name". */
    private static DownloadData softwareData(NdActionUrl action) {
        DownloadData data = new DownloadData();
        String name = action.getParam("software_name");
        String url = action.getParam("software_url");
        data.setTaskId(url);
        data.setVersion(TextUtils.isEmpty(name) ? FileNames.fromUrl(url) : name);
        data.setTotalPages(TYPE_APK);
        return data;
    }

    /** Downloads the software a link names, after the sign-in check when requireLogin is set. */
    public static void startDownload(Activity activity, NdActionUrl action, boolean requireLogin) {
        NdActionDispatcher.download(activity, requireLogin, softwareData(action));
    }

    /** Opens the software a link names when its file is already here, else downloads it. */
    public static void checkAndDownload(Activity activity, NdActionUrl action, boolean requireLogin) {
        checkAndDownload(activity, action, requireLogin, false, null);
    }

    /**
     * As checkAndDownload; the page link is kept with the download (its message) so the page
     * can be shown again when it ends.
     */
    public static void checkAndDownload(Activity activity, NdActionUrl action, boolean requireLogin, boolean silent,
            String pageHref) {
        DownloadData data = softwareData(action);
        File file = new File(data.computeSavePath() + getFileSuffix(data.getEncoding(), TYPE_APK));
        if (file.isFile()) {
            data.setTitle(file.getAbsolutePath());
            openFile(activity, data);
            return;
        }
        if (!TextUtils.isEmpty(pageHref)) {
            data.setMessage(pageHref);
        }
        NdActionDispatcher.download(activity, requireLogin, data);
    }

    public static void handleAction(Activity activity, NdActionUrl action, boolean requireLogin, boolean silent) {
        checkAndDownload(activity, action, requireLogin, silent, null);
    }

    /** Downloads the file at url, named by its last part. */
    public static void download(Activity activity, String url) {
        DownloadData data = new DownloadData();
        data.setTaskId(url);
        data.setVersion(FileNames.fromUrl(url));
        data.setTotalPages(".apk".equals(getFileSuffix(url, 0)) ? TYPE_APK : 0);
        NdActionDispatcher.download(activity, false, data);
    }
}
