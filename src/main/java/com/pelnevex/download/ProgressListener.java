package com.pelnevex.download;

/**
 * 进度回调
 */
public interface ProgressListener {
    /**
     * 请求下载进度
     *
     * @param actId：网络活动ID
     * @param _progress：大小
     */
    void onProgress(int actId, int _progress);
}
