/*
 * Activity filter that accepts only TaskLevelActivity instances, so that ToastChainRunner can find
 * one on the activity stack. Null never matches, because instanceof is false for null.
 */
package com.pelnevex.book.zone.ndaction;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.common.ActivityFilter;
import com.pelnevex.book.tasklevel.TaskLevelActivity;

final class TaskLevelActivityFilter implements ActivityFilter {
    final ToastChainRunner chain;

    TaskLevelActivityFilter(ToastChainRunner chain) {
        this.chain = chain;
    }

    @Override
    public boolean accept(BaseActivity act) {
        return act != null && act instanceof TaskLevelActivity;
    }
}
