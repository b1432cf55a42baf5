package com.pelnevex.book.download;

/** Told when a session has connected and its transfer begins. */
public interface ProgressCallback {
    void onProgress(int sessionId);
}
