package com.pelnevex.download;

/**
 * 出错回调
 */
public interface ErrorListener {
    /**
     * 请求出现错误
     *
     * @param actId：网络活动ID
     * @param _code，错误代码
     * @param _message，错误原因
     */
    void onError(int actId, int _code, Exception _message);
}
