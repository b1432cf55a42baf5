package com.pelnevex.book.download;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Caller side of DownloadCallback across processes: writes each call's arguments in the order
 * DownloadClientStub reads them.
 */
final class DownloadClientProxy implements DownloadCallback {

    private static final String DESCRIPTOR = "com.pelnevex.book.download.DownloadClient";
    private final IBinder remote;

    DownloadClientProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    private void call(int code, Object... args) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            for (Object arg : args) {
                if (arg instanceof Integer) {
                    data.writeInt((Integer) arg);
                } else if (arg instanceof Long) {
                    data.writeLong((Long) arg);
                } else {
                    data.writeString((String) arg);
                }
            }
            remote.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onPercentProgress(int type, String key, int progress) throws RemoteException {
        call(DownloadClientStub.TRANSACTION_onError, type, key, progress);
    }

    @Override
    public void onReady() throws RemoteException {
        call(DownloadClientStub.TRANSACTION_onRefresh);
    }

    @Override
    public void onDownloadResumed(int type, String key) throws RemoteException {
        call(DownloadClientStub.TRANSACTION_onStart, type, key);
    }

    @Override
    public void onDownloadPaused(int type, String key) throws RemoteException {
        call(DownloadClientStub.TRANSACTION_onPause, type, key);
    }

    @Override
    public void onDownloadError(int type, String key) throws RemoteException {
        call(DownloadClientStub.TRANSACTION_onResume, type, key);
    }

    @Override
    public void onDownloadRemoved(int type, String key) throws RemoteException {
        call(DownloadClientStub.TRANSACTION_onCancel, type, key);
    }

    @Override
    public void onFileSizeChanged(int type, String key, long size) throws RemoteException {
        call(DownloadClientStub.TRANSACTION_onBytesReceived, type, key, size);
    }

    @Override
    public void onBytesProgress(int type, String key, long downloaded, long total) throws RemoteException {
        call(DownloadClientStub.TRANSACTION_onProgress, type, key, downloaded, total);
    }

    @Override
    public void onDownloadComplete(int type, String key) throws RemoteException {
        call(DownloadClientStub.TRANSACTION_onComplete, type, key);
    }
}
