package com.pelnevex.download;

/**
 * 数据分块回调
 */
public interface ChunkListener {
    /**
     * 数据分块回调
     *
     * @param actId：网络活动ID
     * @param pos：当前位置
     * @param len：分块大小
     */
    void onChunk(int actId, long pos, long len);
}
