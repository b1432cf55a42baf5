package com.pelnevex.download;

/**
 * 取消回调
 */
public interface CancelListener {
    /**
     * 请求被取消
     *
     * @param actId：网络活动ID
     */
    void onCancel(int actId);
}
