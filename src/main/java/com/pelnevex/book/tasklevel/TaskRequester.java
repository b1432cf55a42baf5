/*
 * Sends a task-6 completion request for a given day, with at most one request in flight per user.
 * requestTask builds a signed URL and hands it to a DataPullover bound to the main looper,
 * together with a TaskPullCallback that reports back. The pendingRequests map, keyed by user and
 * task, marks a request as in flight from the moment it is sent until that callback removes the
 * key.
 */
package com.pelnevex.book.tasklevel;

import android.os.Looper;
import android.text.TextUtils;

import com.pelnevex.book.common.UrlUtil;
import com.pelnevex.book.common.image.DataPullover;
import com.pelnevex.book.common.image.RequestType;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.search.SearchApi;
import com.pelnevex.book.zone.sessionmanage.SessionManager;
import com.pelnevex.netprotocol.TaskRespData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Future;

/**
 * 任务请求员
 */
final class TaskRequester {
    public static TaskRequester getInstance() {
        return TaskRequesterHolder.instance;
    }

    public final <T> void requestTask(long day, TaskRule<T> callback) {
        synchronized (lock) {
            String sessionid = SessionManager.getUserId();
            if (TextUtils.isEmpty(sessionid)) {
                sessionid = "null";
            }

            int taskId = 6;
            // The key holds the SessionManager user id (or "null") and the task id but not the
            // day, so a second call for the same user is ignored while the first is pending,
            // whatever day it names.
            String k = String.format(Locale.getDefault(), "taskid_%1$s_%2$s", sessionid, taskId);

            if (!pendingRequests.containsKey(k)) {
                String date = dateFormat.format(new Date(day));

                // The ticket is a digest of these query fields plus a fixed suffix, so it changes
                // with the ViewUtils session id and with the day placed in the expires field.
                String passport = String.format(Locale.getDefault(), "mt=%1$s&sessionid=%2$s&id=%3$s&expires=%4$s", "4", ViewUtils.getSessionId(), Integer.valueOf(taskId), date);
                passport += "TICKET_SALT_PLACEHOLDER";
                String param1 = String.format(Locale.getDefault(), "id=%1$s&expires=%2$s", Integer.valueOf(taskId), date);
                String param2 = String.format(Locale.getDefault(), "ticket=%1$s", ViewUtils.digest(passport));
                String url = UrlUtil.appendParams(SearchApi.apiUrl + 1027, new String[] { param1, param2 });
                String tag = DataPullover.buildTag(RequestType.ACT, 1027, null, null, TaskRespData.class);
                // The key is inserted before pull so the request counts as pending at once; only
                // the key's presence matters, and its value stays null.
                pendingRequests.put(k, null);
                handler.pull(RequestType.ACT, 1027, UrlUtil.completeUrl(url), TaskRespData.class, null, tag, new TaskPullCallback(this, day, callback, k), false);
            }
        }
    }

    private final Object lock = new Object();
    private final DataPullover handler = new DataPullover(Looper.getMainLooper());
    /**
     * Guarded by lock inside requestTask; TaskPullCallback removes keys when a request ends.
     */
    final Map<String, Future<?>> pendingRequests = new HashMap<>();
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
}
