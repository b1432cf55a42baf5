package com.pelnevex.book.zone;

/**
 * 下载回调
 */
final class ZoneDownloadCallback extends com.pelnevex.book.download.DownloadRequestCallback {
    /**
     * 下载成功
     * @param result 下载结果
     * @param url 地址
     */
    public final void onSuccess(Object result, String url) {
	// result must be a non-null Integer, or the cast or unboxing throws.
	AdManager.onAdFilesDownloaded((Integer) result);
    }
    
    /**
     * 下载错误
     */
    public final void onError(int errorCode, Exception e) {
	AdManager.resetUpdating();
    }
}
