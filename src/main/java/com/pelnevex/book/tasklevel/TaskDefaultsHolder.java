/*
 * Holds one TaskLevelManager, created when this class is first accessed.
 */
package com.pelnevex.book.tasklevel;

/**
 * 单例辅助类——用于实例化{@linkplain TaskLevelManager}。
 */
final class TaskDefaultsHolder {
    static final TaskLevelManager defaults = new TaskLevelManager();
}
