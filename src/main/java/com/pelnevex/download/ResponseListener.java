package com.pelnevex.download;

/**
 * 回应回调
 */
public interface ResponseListener {
    /**
     * 回应数据
     *
     * @param actId：网络活动ID
     * @param _code:HTTP返回代码
     */
    void onResponse(int actId, int _code);
}
