/*
 * Holds the one TaskRequester, created when this class is first accessed.
 */
package com.pelnevex.book.tasklevel;

/**
 * 单例辅助类——用于实例化{@linkplain TaskRequester 任务请求员}。
 */
final class TaskRequesterHolder {
    static final TaskRequester instance = new TaskRequester();
}
