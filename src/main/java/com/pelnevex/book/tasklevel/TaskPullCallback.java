/*
 * Completes a task-6 request started by TaskRequester. On success it saves the request's time as
 * the task's completion time, resets the rule so daily counting starts again, and frees the
 * pending-request key. On error it only frees the key, so a later requestTask call can send the
 * request again.
 */
package com.pelnevex.book.tasklevel;

import com.pelnevex.book.common.image.LoadListener;
import com.pelnevex.book.common.image.PullRequest;

final class TaskPullCallback implements LoadListener {
    /**
     * @param where 请求键值
     */
    TaskPullCallback(TaskRequester source, long when, TaskRule callback, String where) {
        this.requester = source;
        // The task id is fixed at 6 whatever rule is passed, matching the id TaskRequester sends.
        this.taskId = 6;
        this.time = when;
        this.callback = callback;
        this.requestKey = where;
    }

    @Override
    public final void onPulled(int id, Object result, PullRequest req) {
        TaskProgressStore.getInstance().saveTaskTime(taskId, time);

        // 清除最后记录点，准备下次计数
        if (callback != null) {
            callback.reset();
        }

        requester.pendingRequests.remove(requestKey);
    }

    @Override
    public final void onError(int actionId, int msg, PullRequest req) {
        requester.pendingRequests.remove(requestKey);
    }

    private final long time;
    private final String requestKey;
    private final int taskId;
    private final TaskRule callback;
    final TaskRequester requester;
}
