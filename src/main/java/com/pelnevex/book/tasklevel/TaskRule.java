package com.pelnevex.book.tasklevel;

/**
 * 任务规则接口
 *
 * @param <T> 任务值类型
 */
public interface TaskRule<T> {
    /**
     * 存储完成值
     *
     * @param day 任务时间
     */
    boolean recordTask(long day);

    /**
     * 是否任务完成
     *
     * @param day 任务时间
     *
     * @return true 完成
     */
    boolean isFinished(long day);

    /**
     * 重置规则从头开始
     */
    void reset();
}
