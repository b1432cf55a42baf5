package com.pelnevex.download;

/**
 * 完成回调
 */
public interface CompleteListener {
    /**
     * 请求完成，成功接受到数据
     *
     * @param actId：网络活动ID
     * @param _code：HTTP CODE
     */
    void onComplete(int actId, int _code);
}
