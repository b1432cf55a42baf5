package com.pelnevex.book.setting.settingservice;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class ModeServiceProxy implements ModeService {
    private IBinder remote;

    ModeServiceProxy(IBinder paramIBinder) {
        remote = paramIBinder;
    }

    public final IBinder asBinder() {
        return this.remote;
    }

    /**
     * Sends code 1. A null callback is written as a null binder, and the stub turns it back into a
     * null client.
     */
    public final void registerClient(ModeClient paramSwitchMonitorCallback) throws RemoteException {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try {
            localParcel1.writeInterfaceToken(ModeService.KEY);
            if (paramSwitchMonitorCallback != null) {
                localParcel1.writeStrongBinder(paramSwitchMonitorCallback.asBinder());
            } else {
                localParcel1.writeStrongBinder(null);
            }
            remote.transact(1, localParcel1, localParcel2, 0);
            localParcel2.readException();
        } finally {
            localParcel2.recycle();
            localParcel1.recycle();
        }
    }

    /**
     * Sends code 2 with only the interface token. readException rethrows any failure raised on the
     * service side.
     */
    public final void stopPolling() throws RemoteException {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try {
            localParcel1.writeInterfaceToken(ModeService.KEY);
            remote.transact(2, localParcel1, localParcel2, 0);
            localParcel2.readException();
        } finally {
            localParcel2.recycle();
            localParcel1.recycle();
        }
    }

}
