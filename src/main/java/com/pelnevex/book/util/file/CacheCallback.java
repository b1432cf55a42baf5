package com.pelnevex.book.util.file;

/**
 * Told how a cache clearing goes: the bytes each deleted file freed, then the end.
 */
public interface CacheCallback {
    void onProgress(long dataSize);

    void onComplete();
}
