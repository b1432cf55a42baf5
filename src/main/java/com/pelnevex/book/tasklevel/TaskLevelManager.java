package com.pelnevex.book.tasklevel;

/**
 * Counts the daily reading task: each completion is recorded for the day, and once the day's
 * count is reached the task is reported, once a day.
 */
public final class TaskLevelManager {
	public static final int READ_TASK = 6;

	private static final TaskRule<String> readRule = new DailyTaskRule();

	TaskLevelManager() {
	}

	public static TaskLevelManager getInstance() {
		return TaskDefaultsHolder.defaults;
	}

	public static void completeTask(int taskId) {
		long now = System.currentTimeMillis();
		if (taskId != READ_TASK || TaskProgressStore.isDoneOn(now)) {
			return;
		}
		readRule.recordTask(now);
		if (readRule.isFinished(now)) {
			TaskRequester.getInstance().requestTask(now, readRule);
		}
	}
}
