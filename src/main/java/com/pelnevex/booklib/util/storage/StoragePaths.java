package com.pelnevex.booklib.util.storage;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.pelnevex.booklib.log.Logger;

import java.io.File;
import java.util.Locale;

/**
 * The app's directory on the device storage. Paths given as "/download/x" or "download/x" are
 * relative to it; absolute paths under a storage root are taken as they are.
 */
public final class StoragePaths {

    /** The folder that holds the app directory, joined with the app folder's name by the file browser. */
    public static String storageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
    /** The folder that holds the app directory: the card's root by default. */
    public static String rootDir = storageDirectory;
    /** The card that the phone mounts. */
    public static String externalRoot = storageDirectory;

    private static String appDirName = "/pelnevex";
    private static String secondaryRoot;

    private StoragePaths() {
    }

    /** Names the app directory after the package, until setRoot names it otherwise. */
    public static void setPackageName(String name) {
        if (!TextUtils.isEmpty(name)) {
            appDirName = "/" + name;
        }
    }

    /**
     * Sets the app directory: an absolute path names it whole, any other name is taken under the
     * storage root. The card is the one that the phone mounts now.
     */
    public static void setRoot(String root) {
        if (TextUtils.isEmpty(root)) {
            return;
        }
        File dir = new File(root);
        if (dir.isAbsolute() && dir.getParent() != null) {
            storageDirectory = dir.getParent();
            externalRoot = getSdPath();
            rootDir = storageDirectory;
            appDirName = "/" + dir.getName();
        } else {
            appDirName = root.startsWith("/") ? root : "/" + root;
        }
    }

    /** Finds a second card, if any, and makes the app directory. */
    public static void init() {
        String second = System.getenv("SECONDARY_STORAGE");
        if (second != null && second.indexOf(':') >= 0) {
            second = second.substring(0, second.indexOf(':'));
        }
        secondaryRoot = (second != null && new File(second).isDirectory() && !second.equals(externalRoot)) ? second : null;
        new File(getRootDir()).mkdirs();
    }

    public static boolean isStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getAppDirName() {
        return appDirName;
    }

    public static String getAppDirectoryName() {
        return appDirName;
    }

    /** The app directory on the primary storage. */
    public static String getRootDir() {
        return rootDir + appDirName;
    }

    public static String getRootPath() {
        return getRootDir();
    }

    public static String getBasePath() {
        return getRootDir();
    }

    public static String getShelfRoot() {
        return getRootDir();
    }

    public static String getStorageRoot() {
        return getRootDir();
    }

    public static String getStoragePath() {
        return getRootDir();
    }

    public static String getDefaultPath() {
        return getRootDir();
    }

    public static String getPrimaryRoot() {
        return getRootDir();
    }

    public static String getCurrentRoot() {
        return getRootDir();
    }

    public static String getDefaultRoot() {
        return getRootDir();
    }

    public static String getExternalRoot() {
        return getRootDir();
    }

    /** The app directory on the device's own storage. */
    public static String getInternalRoot() {
        return rootDir + appDirName;
    }

    /** The app directory on the second card; "" when there is none. */
    public static String getSecondaryRoot() {
        return secondaryRoot == null ? "" : secondaryRoot + appDirName;
    }

    public static String getSecondaryRootPath() {
        return getSecondaryRoot();
    }

    public static String getSecondRootPath() {
        return getSecondaryRoot();
    }

    /** The SD card's root. */
    public static String getSdPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String getBookDir() {
        return getRootDir() + "/download";
    }

    /**
     * The path as it stands under the app directory, from a relative or an absolute path; a path
     * outside the app directory and on the card, as it stands under the card.
     */
    public static String toRelativePath(String path) {
        String relative = toAppPath(path);
        String card = externalRoot.endsWith("/") ? externalRoot : externalRoot + "/";
        if (relative != null && relative.equals(path) && path.startsWith(card)) {
            return path.substring(card.length() - 1);
        }
        return relative;
    }

    /** The path as it stands under the app directory, from a relative or an absolute path. */
    private static String toAppPath(String path) {
        if (path == null) {
            return null;
        }
        String[] roots = {getRootDir(), getSecondaryRoot(), getInternalRoot()};
        for (String root : roots) {
            if (!TextUtils.isEmpty(root) && path.toLowerCase(Locale.getDefault()).startsWith(root.toLowerCase(Locale.getDefault()))) {
                return path.substring(root.length());
            }
        }
        return path.startsWith("/") ? path : "/" + path;
    }

    /** A path is absolute when its first part names a directory at the file system's root. */
    private static boolean isAbsolute(String path) {
        if (path.startsWith(storageDirectory) || (secondaryRoot != null && path.startsWith(secondaryRoot))) {
            return true;
        }
        if (!path.startsWith("/") || path.length() < 2) {
            return false;
        }
        int end = path.indexOf('/', 1);
        return new File(end < 0 ? path : path.substring(0, end)).isDirectory();
    }

    /** The absolute path on the primary storage for a path relative to the app directory. */
    public static String resolve(String path) {
        if (path == null) {
            return null;
        }
        if (isAbsolute(path)) {
            return path;
        }
        return getRootDir() + (path.startsWith("/") ? path : "/" + path);
    }

    public static String getPath(String path) {
        return resolve(path);
    }

    public static String getFullPath(String path) {
        return resolve(path);
    }

    public static String getAbsolutePath(String path) {
        return resolve(path);
    }

    public static String toAbsolutePath(String path) {
        return resolve(path);
    }

    public static String resolvePath(String path) {
        return resolve(path);
    }

    public static String getTempPath(String path) {
        return resolve(path);
    }

    public static String getTempFilePath(String path) {
        return resolve(path);
    }

    public static String resolveBookPath(String path) {
        return resolve(path);
    }

    public static String getBookFilePath(String path) {
        return resolve(path);
    }

    public static String normalizePath(String path) {
        return path == null ? null : new File(path).getAbsolutePath();
    }

    /** The key a path is stored under: its form relative to the app directory. */
    public static String getPathKey(String path) {
        return toAppPath(path);
    }

    /** The cache file kept for a book under the temp directory. */
    public static String getCachePath(String key) {
        return resolve("/temp/" + key);
    }

    /** Where a downloaded file of this url is kept. */
    public static String toLocalPath(String url) {
        if (url == null) {
            return null;
        }
        String name = url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        return resolve("/download/images/" + Integer.toHexString(url.hashCode()) + "_" + name);
    }

    /** Where a stored file stands on the card, the path the reader opens it by. */
    public static String getFileName(String path) {
        return getPathInfo(path, 0L).path;
    }

    public static File toFile(String path) {
        return path == null ? null : new File(resolve(path));
    }

    public static boolean exists(String path) {
        return getPathInfo(path, 0L).exists;
    }

    /** Where the path stands on each storage. */
    public static ChapterPathInfo getPathInfo(String path, long needBytes) {
        ChapterPathInfo info = new ChapterPathInfo();
        if (path == null) {
            return info;
        }
        String relative = toAppPath(path);
        info.primaryPath = isAbsolute(path) && relative.equals(path) ? path : getRootDir() + relative;
        info.primaryExists = new File(info.primaryPath).exists();
        if (secondaryRoot != null) {
            info.secondaryPath = getSecondaryRoot() + relative;
            info.secondaryExists = new File(info.secondaryPath).exists();
        }
        info.hasPrimary = info.primaryExists;
        info.exists = info.primaryExists || info.secondaryExists;
        info.path = info.primaryExists ? info.primaryPath : (info.secondaryExists ? info.secondaryPath : null);
        if (info.secondaryExists) {
            info.fallbackPath = info.secondaryPath;
        } else if (hasRoom(rootDir, needBytes)) {
            info.fallbackPath = info.primaryPath;
        }
        return info;
    }

    public static ChapterPathInfo getChapterPathInfo(String path, long needBytes) {
        return getPathInfo(path, needBytes);
    }

    public static ChapterPathInfo locate(String path, long needBytes) {
        return getPathInfo(path, needBytes);
    }

    /** The existing copy of the path, else its place on the primary storage. */
    public static String resolveExistingPath(String path) {
        ChapterPathInfo info = getPathInfo(path, 0L);
        return info.exists ? info.path : info.primaryPath;
    }

    private static boolean hasRoom(String root, long needBytes) {
        if (needBytes <= 0) {
            return true;
        }
        try {
            StatFs stat = new StatFs(root);
            return stat.getAvailableBytes() >= needBytes;
        } catch (Exception e) {
            Logger.e(e);
            return false;
        }
    }

    /**
     * The path for a file that needs the given room: its parent directory is made. When the card
     * hasn't the room and a second card has, the path on the second card.
     */
    public static String getStoragePath(String path, long needBytes) {
        String full = resolve(path);
        if (!hasRoom(rootDir, needBytes) && secondaryRoot != null && hasRoom(secondaryRoot, needBytes)
                && !full.equals(path)) {
            full = getSecondaryRoot() + toAppPath(full);
        }
        File file = new File(full);
        if (path.endsWith("/")) {
            file.mkdirs();
        } else if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        return full;
    }

    public static String getPath(String path, long needBytes) {
        return getStoragePath(path, needBytes);
    }

    public static String resolvePath(String path, long needBytes) {
        return getStoragePath(path, needBytes);
    }

    public static String prepareFile(String path, long needBytes) {
        return getStoragePath(path, needBytes);
    }

    public static String resolveDir(String path, long needBytes) {
        String full = getStoragePath(path, needBytes);
        if (full != null) {
            new File(full).mkdirs();
        }
        return full;
    }

    /**
     * A chapter's file under the app directory as the chapter list hands it to the reader: its
     * full path, which the reader opens by its ending (.txt, .zip, .gif), or null when it isn't there.
     */
    public static String readText(String path) {
        String full = resolveExistingPath(path);
        return full != null && new File(full).isFile() ? full : null;
    }

    /**
     * A bought chapter's file, as {@link #readText} gives it: its words, which the purchase's
     * download takes out of the zip beside it.
     */
    public static String readPaidContent(String path) {
        return readText(path);
    }
}
