/*
 * Forwards ModeService calls over a binder from another process. Each method writes the
 * ModeService.KEY token and transacts the code ModeServiceStub.onTransact expects: 1 to register a
 * client, 2 to stop polling. It then rethrows any exception carried in the reply and recycles both
 * parcels.
 */
package com.pelnevex.book.setting.settingservice;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class ModeServiceProxy implements ModeService {
    private IBinder remote;

    ModeServiceProxy(IBinder binder) {
        remote = binder;
    }

    public final IBinder asBinder() {
        return this.remote;
    }

    public final void registerClient(ModeClient client) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(ModeService.KEY);
            // A null client is sent as a null binder, which the stub turns back into a null
            // client.
            if (client != null) {
                data.writeStrongBinder(client.asBinder());
            } else {
                data.writeStrongBinder(null);
            }
            remote.transact(1, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public final void stopPolling() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(ModeService.KEY);
            remote.transact(2, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

}
