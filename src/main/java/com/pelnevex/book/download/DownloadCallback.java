package com.pelnevex.book.download;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of a download client: the download service reports each download's events,
 * by type and key, through it. DownloadClientStub and DownloadClientProxy number these calls 1
 * to 9 in this order. Percent progress is in tenths of a percent (0 to 1000).
 */
public interface DownloadCallback extends IInterface {

    void onPercentProgress(int type, String key, int progress) throws RemoteException;

    /** The service's list of downloads is loaded or has changed. */
    void onReady() throws RemoteException;

    void onDownloadResumed(int type, String key) throws RemoteException;

    void onDownloadPaused(int type, String key) throws RemoteException;

    void onDownloadError(int type, String key) throws RemoteException;

    void onDownloadRemoved(int type, String key) throws RemoteException;

    void onFileSizeChanged(int type, String key, long size) throws RemoteException;

    void onBytesProgress(int type, String key, long downloaded, long total) throws RemoteException;

    void onDownloadComplete(int type, String key) throws RemoteException;
}
