/*
 * Starts paging requests for style lists, one at a time per tab. load turns the list's action URL
 * and page settings into pi and ps values and dispatches readbyte or readcomment actions to the
 * matching callback, which pulls the data and records its Future in pendingTasks; cancelAll
 * cancels and forgets all recorded Futures. instance returns a new loader on each call, so the
 * pending map is shared only through one object.
 */
package com.pelnevex.book.zone.style;

import android.content.ContentValues;

import com.pelnevex.book.common.image.DataPullover;
import com.pelnevex.book.zone.ndaction.NdActionDispatcher;
import com.pelnevex.book.zone.ndaction.NdActionUrl;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;

public final class StyleFormLoader {

    public static StyleFormLoader instance() {
        return new StyleFormLoader();
    }
    HashMap<String, Future<?>> pendingTasks = new HashMap<>();

    private StyleFormLoader() {
    }

    public final synchronized void load(DataPullover dataPullover, StylePagination config, StyleResultListener dataListener) {
        boolean pendingTackExist = false;
        final String key = String.valueOf(config.tabIndex);
        if (pendingTasks != null && pendingTasks.containsKey(key)) {
            Future<?> futureTask = pendingTasks.get(key);
            if (futureTask != null) {
                // A tab counts as busy while its Future is unfinished or cancelled, and its entry
                // is removed only by cancelAll.
                pendingTackExist = futureTask.isCancelled() || !futureTask.isDone();
            }
        }
        if (!pendingTackExist) {
            final String actUrl = config.listButtonAction;
            // Requests the page after the current one: pageIndex 0 with pageSize 20 sends pi=1 and
            // ps=20.
            final int pageIndex = config.pageIndex + 1;
            final int pageSize = config.pageSize;

            /*
             * set up parameters
             */
            ContentValues values = new ContentValues();
            values.put("pi", pageIndex);
            values.put("ps", pageSize);

            // readbyte and readcomment actions are dispatched with their own callbacks
            NdActionUrl ndActionUrl = NdActionUrl.parse(actUrl);
            // Any other action name, or a null parse result, starts no request.
            if (ndActionUrl != null && "readbyte".equals(ndActionUrl.getName())) {
                NdActionDispatcher.readByte(actUrl, new ReadByteCallback(this, dataPullover, values, config, dataListener, key));
            } else if (ndActionUrl != null && "readcomment".equals(ndActionUrl.getName())) {
                NdActionDispatcher.readComment(actUrl, new ReadCommentCallback(this, dataPullover, values, config, dataListener, key));
            }
        }
    }

    public final void cancelAll() {
        if (pendingTasks != null && !pendingTasks.isEmpty()) {
            for (Map.Entry<String, Future<?>> entry : pendingTasks.entrySet()) {
                if (entry != null) {
                    Future<?> fuTask = entry.getValue();
                    if (fuTask != null) {
                        if (!(fuTask.isCancelled() && fuTask.isDone())) {
                            // cancel(true) may interrupt a running pull, and Futures already
                            // cancelled are skipped.
                            fuTask.cancel(true);
                        }
                    }
                }
            }
            pendingTasks.clear();
        }
    }
}
