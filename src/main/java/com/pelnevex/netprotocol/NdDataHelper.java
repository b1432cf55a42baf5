package com.pelnevex.netprotocol;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.BookUrls;
import com.pelnevex.book.bookread.text.AppraisedDatabase;
import com.pelnevex.book.bookread.text.BookInfoData;
import com.pelnevex.book.download.NetworkState;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.util.UrlEncoder;
import com.pelnevex.booklib.util.storage.StoragePaths;
import com.pelnevex.netprotocol.netreader.NetReader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the server answers that are asked for on the caller's thread, and keeps the reader's
 * state that several screens share: the chosen party (book channel), the sign-in state and the
 * plug-in list cache.
 */
public final class NdDataHelper {

    /** The names of the books the app carries, set at start. */
    public static String[] BookNames;

    private static final String PREFS = "nd_data";
    private static final int TIMEOUT = 15000;
    private static boolean userSigned;
    private static long userSignedAt;

    private NdDataHelper() {
    }

    private static SharedPreferences prefs() {
        return ApplicationInit.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Every byte the stream holds; the stream is left open. */
    public static byte[] readBytes(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The answer's bytes of a GET to url; null when offline or on any failure. */
    public static byte[] download(String url) {
        if (url == null || !NetworkState.isAvailable()) {
            return null;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (conn.getResponseCode() / 100 != 2) {
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                return readBytes(in);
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

    /**
     * Reads a paging record: a count (0 for none), then recordNum, pageSize, pageIndex, pageNum.
     * Null when there is none.
     */
    static BaseNdData.Pagination readPagination(NetReader reader) {
        if (reader.readInt() <= 0) {
            return null;
        }
        reader.recordBegin();
        BaseNdData.Pagination page = new BaseNdData.Pagination();
        page.recordNum = reader.readInt();
        page.pageSize = reader.readInt();
        page.pageIndex = reader.readInt();
        page.pageNum = reader.readInt();
        reader.recordEnd();
        return page;
    }

    // ---- party -----------------------------------------------------------------------------

    /** The book channel the reader chose: 1, 2, 3, or 0 for the default. */
    public static int getChangeParty() {
        return ApplicationInit.appContext == null ? 0 : prefs().getInt("change_party", 0);
    }

    public static void setChangeParty(int party) {
        prefs().edit().putInt("change_party", party).apply();
    }

    /** Tells the server the reader's channel, so their pages follow it. */
    public static void pullPartyData(int party) {
        download(BookUrls.accountInfo3005Url + "&party=" + party);
    }

    // ---- sign-in ---------------------------------------------------------------------------

    public static void setUserSignState(boolean signed) {
        userSigned = signed;
        userSignedAt = System.currentTimeMillis();
    }

    public static void setLastSignTime(long time) {
        prefs().edit().putLong("last_sign_time", time).apply();
        userSigned = true;
        userSignedAt = System.currentTimeMillis();
    }

    /** True while the reader hasn't signed in today. */
    public static boolean needSignIn() {
        if (userSigned && DateUtils.isToday(userSignedAt)) {
            return false;
        }
        return !DateUtils.isToday(prefs().getLong("last_sign_time", 0L));
    }

    public static NdSignDetailData getSignDetailData(boolean loggedIn) {
        byte[] data = download(BookUrls.apiAct1015Url + "&login=" + (loggedIn ? 1 : 0));
        return data == null ? null : new NdSignDetailData(data);
    }

    // ---- plug-ins --------------------------------------------------------------------------

    private static File plugInTmp() {
        return new File(StoragePaths.resolve("/temp/plugin/center.dat"));
    }

    private static byte[] readFile(File file) {
        try {
            InputStream in = new FileInputStream(file);
            try {
                return readBytes(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean hasCenterDataTmp() {
        return plugInTmp().isFile();
    }

    public static void clearPlugInTmp() {
        plugInTmp().delete();
    }

    /** The plug-in list: fetched and kept when online, else the kept copy. */
    public static NdPlugInData getPlugInCenter() {
        byte[] data = download(BookUrls.pluginCenter1001Url);
        File tmp = plugInTmp();
        if (data != null) {
            tmp.getParentFile().mkdirs();
            try {
                OutputStream out = new FileOutputStream(tmp);
                try {
                    out.write(data);
                } finally {
                    out.close();
                }
            } catch (IOException e) {
                Logger.error(e);
            }
        } else if (tmp.isFile()) {
            data = readFile(tmp);
        }
        return data == null ? null : new NdPlugInData(data);
    }

    /** The plug-ins of one type. */
    public static NdPlugInData getPlugInDataOnly(int type) {
        byte[] data = download(BookUrls.pluginCenter1002Url + "&type=" + type);
        return data == null ? null : new NdPlugInData(data);
    }

    /** True when the server lists a plug-in of this type. */
    public static boolean hasSingleData(int type) {
        NdPlugInData data = getPlugInDataOnly(type);
        return data != null && data.getDataList() != null && !data.getDataList().isEmpty();
    }

    // ---- single answers --------------------------------------------------------------------

    public static NdPushData getPushData(String id) {
        byte[] data = download(BookUrls.resourceData2001Url + "&id=" + UrlEncoder.encode(id));
        return data == null ? null : new NdPushData(data);
    }

    public static NdPurchaseData getPurchaseData(String purchaseId) {
        byte[] data = download(BookUrls.novelPayUrl + "?qt=1002&id=" + UrlEncoder.encode(purchaseId));
        return data == null ? null : new NdPurchaseData(data);
    }

    /** Shares a book (or a chapter of it) to the reader's page in the store. */
    public static NdRequiredData shareToBookShop(String bookId, String resType, String chapterId) {
        byte[] data = download(BookUrls.pandaComment6002Url + "&bookid=" + UrlEncoder.encode(bookId) + "&restype="
                + UrlEncoder.encode(resType) + "&chapterid=" + UrlEncoder.encode(chapterId));
        return data == null ? null : new NdRequiredData(data);
    }

    /** What was kept about a local book when the store last appraised it; null when nothing. */
    public static BookInfoData getAppraisedInfo(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        AppraisedDatabase db = new AppraisedDatabase(ApplicationInit.appContext);
        try {
            if (!db.open()) {
                return null;
            }
            return db.find(file.getName(), file.length());
        } finally {
            db.close();
        }
    }

    /** The store's record of a local book, looked up by its key and title. */
    public static NdBookInfoData appraiseBookInfo(String bookKey, String title, String path) {
        String name = path == null ? "" : new File(path).getName();
        byte[] data = download(BookUrls.pandaComment7002Url + "&key=" + UrlEncoder.encode(bookKey) + "&title="
                + UrlEncoder.encode(title) + "&file=" + UrlEncoder.encode(name));
        return data == null ? null : new NdBookInfoData(data);
    }
}
