/*
 * Wraps the native HTTP server. startServer formats the current Wi-Fi address, copies the bundled
 * tmp assets to storage when tmpDir is still unset, then calls httpStart. The address and tmp
 * directory live in static fields, and getIpAddress2 returns null until startServer has run.
 * ServerLauncher can run initTmpDir ahead of time on a background thread.
 */
package com.pelnevex.miniserver;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import com.pelnevex.booklib.util.storage.StoragePaths;

public class JNIInterface {
    /**
     * Set to 1 by startServer and passed to httpStart as text.
     */
    private static int state = 0;
    private static String ipAddress;
    /**
     * Null until initTmpDir runs; once set, startServer skips the asset copy.
     */
    private static String tmpDir = null;

    public static String getIpAddress2() {
        return ipAddress;
    }

    public static boolean startServer(String rootPath, String backupPath, Activity activity) {
        WifiManager wifiManager;
        wifiManager = (WifiManager)activity.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ip = wifiInfo.getIpAddress();
        ipAddress = new StringBuilder().append(ip & 0xFF).append(".").
                append((ip >> 8) & 0xFF).append(".").append((ip >> 16) & 0xFF)
                .append(".").append((ip >> 24) & 0xFF).toString();
        state = 1;
        if (tmpDir == null) {
            initTmpDir(activity);
        }
        // Asks for port 8080 and returns true only when httpStart returns 0; the port actually
        // used is read later with getListeningPort.
        return 0 == httpStart(rootPath, backupPath, ipAddress, String.valueOf(state), 8080);
    }

    /**
     * Walks one level of the tmp asset folder. Names without a dot count as folders, and their
     * direct children are copied under tmpDir; names with a dot are copied into path. tmpDir must
     * be set first.
     */
    private static void copyAssetDir(Context context, String path) {
        AssetManager assetMgr = context.getAssets();
        String entries[];
        try {
            entries = assetMgr.list("tmp");
            int n = assetMgr.list("tmp").length;
            for (int i = 0; i < n; i++) {
                int dotIndex = entries[i].indexOf(".");
                if (dotIndex == -1) {
                    String f = tmpDir + File.separator + entries[i];
                    File folder = new File(f);
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                    f = "tmp" + File.separator + entries[i];
                    String subEntries[] = assetMgr.list(f);
                    if (subEntries.length > 0) {
                        for (int j = 0; j < subEntries.length; j++) {
                            String assetPath = f + File.separator + subEntries[j];
                            String outPath = tmpDir + File.separator + entries[i] +
                                    File.separator + subEntries[j];
                            copyAssetFile(context, assetPath, outPath);
                        }
                    }
                } else {
                    String assetPath = "tmp" + File.separator + entries[i];
                    String outPath = path + File.separator + entries[i];
                    copyAssetFile(context, assetPath, outPath);
                }
            }
        } catch (Exception e) {
            // Any listing or copy error ends the walk without a report; files already copied stay.
            return;
        }
    }

    /**
     * An existing outPath is kept and counts as success. On failure the possibly partial output is
     * deleted and false is returned.
     */
    private static boolean copyAssetFile(Context context, String assetPath, String outPath) {
        AssetManager assetMgr = null;
        InputStream iStream = null;
        File file  = new File(outPath);
        if (file.exists()) {
            return true;
        } else {
            try {
                assetMgr = context.getAssets( );
                iStream = assetMgr.open(assetPath);
                BufferedInputStream bufferedIs = new BufferedInputStream(iStream);
                writeStream(outPath, bufferedIs);
                return true;
            } catch (Exception e) {
                file.delete();
                return false;
            }
        }
    }

    /**
     * Copies in 2048-byte chunks, and the finally block closes both streams even when a read or
     * write throws.
     */
    private static void writeStream(String file, BufferedInputStream in) throws IOException {
        BufferedOutputStream bufferedOs = null;
        try {
            bufferedOs = new BufferedOutputStream(new FileOutputStream(file));
            byte[] buffer = new byte[2048];
            int length;
            while ((length = in.read(buffer)) != -1) {
                bufferedOs.write(buffer, 0, length);
            }
        } finally {
            if (in != null) {
                in.close();
            }
            if (bufferedOs != null) {
                bufferedOs.flush();
                bufferedOs.close();
            }
        }
    }

    /**
     * tmpDir is set before the copy because copyAssetDir builds folder paths from it.
     */
    public static void initTmpDir(Activity activity) {
        String sdDir = StoragePaths.getRootPath();
        tmpDir = new String(sdDir + File.separator + "tmp");
        copyAssetDir(activity, sdDir + File.separator + "tmp");
    }

    /**
     * Start HTTP server.
     *
     * @param sRootPath : Root folder path of HTTP
     * @param sBackupPath : Backup root folder
     * @return 0 on success
     */
    private static native int httpStart(String sRootPath, String sBackupPath, String sIp, String state, int nPort);

    /**
     * Stop HTTP server.
     */
    public static native void httpStop(boolean bQuickQuit);

    /**
     * HTTP is uploading file.
     *
     * @return A value greater than 0 while a file is being uploaded.
     */
    public static native int httpIsUploadfile();

    /**
     * Get HTTP server listening port.
     *
     * @return  HTTP listening port.
     */
    public static native int getListeningPort();
}
