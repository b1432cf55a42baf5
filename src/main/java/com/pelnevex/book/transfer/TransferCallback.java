package com.pelnevex.book.transfer;

/** Hears a transfer (a shelf sync): it started, how far it is (percent), it ended. */
public interface TransferCallback {
    void onStart();

    void onProgress(int progress);

    void onComplete();
}
