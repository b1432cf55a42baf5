/*
 * Pulls the next page for a readcomment action: the cache file built for the action is deleted,
 * the action URL is extended with the page values, and the response goes to StyleNextPageCallback.
 * Its Future is recorded in the loader's pendingTasks under the tab key, so StyleFormLoader.load
 * will not start another request for that tab while it runs.
 */
package com.pelnevex.book.zone.style;

import android.content.ContentValues;
import android.text.TextUtils;

import com.pelnevex.book.common.image.DataPullover;
import com.pelnevex.book.common.image.RequestType;
import com.pelnevex.book.zone.ndaction.ActionFilterListener;
import com.pelnevex.book.zone.ndaction.NdActionUrl;
import com.pelnevex.netprotocol.NdStyleFormData;

import java.io.File;
import java.util.concurrent.Future;

final class ReadCommentCallback implements ActionFilterListener {

    final StyleFormLoader loader;
    private final DataPullover dataPullover;
    private final ContentValues values;
    private final StylePagination config;
    private final StyleResultListener dataListener;
    private final String key;

    ReadCommentCallback(StyleFormLoader loader, DataPullover dataPullover, ContentValues values,
            StylePagination config, StyleResultListener dataListener, String key) {
        this.loader = loader;
        this.dataPullover = dataPullover;
        this.values = values;
        this.config = config;
        this.dataListener = dataListener;
        this.key = key;
    }

    @Override
    public final boolean filterAction(int actId, NdActionUrl ndActionUrl) {
        boolean handledByFilter = true;
        if (dataPullover != null) {
            String contentKey = DataPullover.buildCachePath(RequestType.ACT, actId, null, ndActionUrl.toContentValues(), NdStyleFormData.class);
            // An empty path skips the delete, but the pull still runs with that path.
            if (!TextUtils.isEmpty(contentKey)) {
                File baseFile = new File(contentKey);
                if (baseFile.exists() && baseFile.isFile()) {
                    baseFile.delete();
                }
            }
            String url = StyleHelper.buildUrlWithParams(ndActionUrl.getUrl(), values);
            Future<?> pullResult = dataPullover.pull(RequestType.ACT, actId, url, NdStyleFormData.class, null, contentKey,
                    new StyleNextPageCallback(loader, config, dataListener, key), true);
            // Recording the Future replaces any earlier entry for this tab.
            if (loader.pendingTasks != null) {
                loader.pendingTasks.put(key, pullResult);
            }
        }
        // Always true, including when dataPullover is null and nothing is pulled.
        return handledByFilter;
    }
}
