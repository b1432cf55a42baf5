/*
 * Sends split results across a binder to a remote SmartSplitChapterClient. Each call writes the
 * interface token and chapter index into a parcel and makes a blocking transaction: code 1 for
 * done and 2 for failed.
 */
package com.pelnevex.book.bookread.text;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class SmartSplitChapterClientProxy implements SmartSplitChapterClient {
    private IBinder remote;

    SmartSplitChapterClientProxy(IBinder iBinder) {
        this.remote = iBinder;
    }

    @Override // com.pelnevex.book.bookread.text.SmartSplitChapterClient
    public final void onSplitDone(int chapterIndex) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The token must match the descriptor the receiving side enforces, or that side
            // rejects the call.
            data.writeInterfaceToken("com.pelnevex.book.bookread.text.SmartSplitChapterClient");
            data.writeInt(chapterIndex);
            this.remote.transact(1, data, reply, 0);
            // Rethrows any exception the remote side wrote into the reply as a local exception.
            reply.readException();
        } finally {
            // Both parcels come from the shared pool and are returned in finally, even when
            // transact throws.
            reply.recycle();
            data.recycle();
        }
    }

    @Override // com.pelnevex.book.bookread.text.SmartSplitChapterClient
    public final void onSplitFailed(int chapterIndex) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.pelnevex.book.bookread.text.SmartSplitChapterClient");
            data.writeInt(chapterIndex);
            this.remote.transact(2, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override // com.pelnevex.book.bookread.text.SmartSplitChapterClient, android.os.IInterface
    public final IBinder asBinder() {
        return this.remote;
    }
}
