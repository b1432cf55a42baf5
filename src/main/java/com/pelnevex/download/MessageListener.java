package com.pelnevex.download;

/**
 * 消息通道回调
 */
public interface MessageListener {
    /**
     * 消息通道回调
     *
     * @param actId：网络活动ID
     * @param message：消息
     */
    void onMessage(int actId, String message);
}
