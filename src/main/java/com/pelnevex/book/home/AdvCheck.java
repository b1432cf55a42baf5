/*
 * Loads the launch advertisement: it reads the ad zone URL, parses an ad id from it, and asks a
 * DataPullover to fetch that ad's data into a fixed local file. An AdvCacheLoadListener built with
 * the caller's callback receives the outcome. Each instance owns its DataPullover, so call close
 * after load to release it; finalization logs an error if close was never called. Static helpers
 * record in preferences whether an ad exists, build the local image path for an ad root, and
 * decide whether a URL needs refreshing.
 */
package com.pelnevex.book.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.common.image.DataPullover;
import com.pelnevex.book.common.image.RequestType;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.style.StyleHelper;
import com.pelnevex.book.zone.style.StyleZoneManager;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.util.storage.StoragePaths;
import com.pelnevex.netprotocol.NdAdvData;

public final class AdvCheck {
    /**
     * load uses this requester and close releases it, so calls to load belong before close.
     */
    DataPullover requester = new DataPullover();
    private boolean closed = false;

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
        if (!closed) {
            Logger.e(new IllegalStateException("AdvCheck has created, but never closed."));
        }
    }

    public final void close() {
        closed = true;
        requester.release();
    }

    /**
     * callback may be null. An empty zone URL or an unparsable ad id gives onAdvResult(false,
     * null, null, null) at once. Otherwise the result arrives through AdvCacheLoadListener.
     */
    public final void load(Context context, boolean force, AdvCallback callback) {
        String url = StyleZoneManager.getZoneUrl("pandainitadvurl");

        if (!TextUtils.isEmpty(url) && requester != null) {

            // 解析启动广告id
            int id = StyleHelper.parseActParam(url);
            // -1 is the parser's no-id result, handled the same way as an empty zone URL.
            if (id != -1) {

                String xmlPath = StoragePaths.resolvePath("/download/adv/htds.adv");
                StoragePaths.resolvePath("/download/adv/htds.adv.root.img");

                // With force, the cached ad file is deleted first, so the pull starts with no
                // local copy at that path.
                if (force) {
                    ViewUtils.deleteFiles(new String[]{xmlPath});
                }

                requester.pullData(RequestType.ACT, id, NdAdvData.class, null, xmlPath, false, new AdvCacheLoadListener(this, force, context, callback, url, xmlPath));
            } else {
                if (callback != null) {
                    callback.onAdvResult(false, null, null, null);
                }
            }

        } else {
            if (callback != null) {
                callback.onAdvResult(false, null, null, null);
            }
        }

    }

    public static void setHasAdv(boolean has) {
        SharedPreferences pm = ApplicationInit.appContext.getSharedPreferences("ADV_STATE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pm.edit();

        editor.putBoolean("has_adv", has);
        // commit writes synchronously, so the flag is stored by the time this returns.
        editor.commit();
    }

    // 启动广告图片的本地路径
    static String getRootImagePath(NdAdvData.RootInfo info) {
        // The id is appended after the root image name; for example, id 7 gives that path followed
        // by 7.img.
        return StoragePaths.resolvePath("/download/adv/htds.adv.root.img") + info.id + ".img";
    }

    public static boolean needsUpdate(Context context, String url, String imgid) {
        // True when any check fails; an empty URL short-circuits, so neither isUrlAvailable nor
        // hasChanged is called with it.
        return TextUtils.isEmpty(url) || !ViewUtils.isUrlAvailable(context, url) || ViewUtils.hasChanged(url, imgid);
    }
}
