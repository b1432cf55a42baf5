/*
 * Counts records of task 6 per calendar day in TaskProgressStore. It reports the task finished
 * once that day's count reaches 3 when the config's low-threshold flag is set, and 10 otherwise.
 */
package com.pelnevex.book.tasklevel;

import com.pelnevex.book.config.ConfigManager;
import com.pelnevex.netprotocol.NdDataConst;

final class DailyTaskRule implements TaskRule<String>, NdDataConst.TaskItemConst {

    public DailyTaskRule() {
    }

    @Override
    public final boolean recordTask(long who) {
        // The argument is used as the time whose day the count belongs to. A count saved on
        // another day reads as 0, so the first record of a day saves 1.
        int count = TaskProgressStore.getInstance().getAddupCount(who);
        TaskProgressStore.getInstance().saveAddupCount(++count, who);
        return true;
    }

    @Override
    public final boolean isFinished(long who) {
        int count = TaskProgressStore.getInstance().getAddupCount(who);

        return count >= (ConfigManager.getInstance().isLowThreshold() ? 3 : 10);
    }

    @Override
    public final void reset() {
        TaskProgressStore.getInstance().clearAddupCount();
    }
}
