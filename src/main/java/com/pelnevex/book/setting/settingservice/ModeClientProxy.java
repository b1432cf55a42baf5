/*
 * Sends refresh calls to a ModeClient in another process. It writes the ModeClient token into a
 * pooled parcel and transacts code 1 on the wrapped binder, which ModeClientStub.onTransact
 * dispatches.
 */
package com.pelnevex.book.setting.settingservice;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class ModeClientProxy implements ModeClient {
    private IBinder remote;

    ModeClientProxy(IBinder binder) {
        this.remote = binder;
    }

    public final IBinder asBinder() {
        return this.remote;
    }
    
    public final void refresh() throws RemoteException{
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
			_data.writeInterfaceToken("com.pelnevex.book.setting.settingservice.ModeClient");
			this.remote.transact(1, _data, _reply, 0);
			// Rethrows any exception the remote side wrote into the reply, and the finally block
			// recycles both parcels either way.
			_reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
 }
