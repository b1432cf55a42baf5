package com.pelnevex.download;

/**
 * 启动回调
 */
public interface StartListener {
    /**
     * 开始启动
     *
     * @param actId：网络活动ID
     * @param totalSize:请求总大小
     */
    void onStart(int actId, int totalSize);
}
