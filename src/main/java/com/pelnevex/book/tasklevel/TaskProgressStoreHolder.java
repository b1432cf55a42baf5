/*
 * Holds the one TaskProgressStore, created when this class is first accessed.
 */
package com.pelnevex.book.tasklevel;

/**
 * 单例辅助类——用于实例化{@linkplain TaskProgressStore 日常任务进展仓库}。
 */
final class TaskProgressStoreHolder {
    static final TaskProgressStore instance = new TaskProgressStore();
}
