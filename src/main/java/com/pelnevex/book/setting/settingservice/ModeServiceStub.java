/*
 * Server-side base for ModeService. asInterface gives a caller either the same-process object or a
 * ModeServiceProxy, and onTransact decodes codes 1 and 2 from that proxy into registerClient and
 * stopPolling on the subclass. The constructor's attachInterface call is what lets
 * queryLocalInterface find the local object.
 */
package com.pelnevex.book.setting.settingservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ModeServiceStub extends Binder implements ModeService {

    public ModeServiceStub() {
        attachInterface(this, ModeService.KEY);
    }

    /**
     * Returns null for a null binder; a binder from this process is cast back, so calls skip
     * parceling.
     */
    public static ModeService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface localService = binder.queryLocalInterface(ModeService.KEY);
        if ((localService != null) && ((localService instanceof ModeService)))
            return (ModeService) localService;
        return new ModeServiceProxy(binder);
    }

    public IBinder asBinder() {
        return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case IBinder.INTERFACE_TRANSACTION: {
                reply.writeString(ModeService.KEY);
                return true;
            }
            case 1: {
                data.enforceInterface(ModeService.KEY);
                // Reads in the order the proxy wrote: the token first, then the binder; a null
                // binder registers a null client.
                IBinder clientBinder = data.readStrongBinder();
                ModeClient client;
                if (clientBinder == null) {
                    client = null;
                } else {
                    // use the local client directly when in the same process
                    IInterface clientInterface = clientBinder.queryLocalInterface("com.pelnevex.book.setting.settingservice.ModeClient");
                    if ((clientInterface != null) && (clientInterface instanceof ModeClient)) {
                        client = (ModeClient) clientInterface;
                    } else {
                        client = new ModeClientProxy(clientBinder);
                    }
                }
                registerClient(client);
                reply.writeNoException();
                return true;
            }
            case 2: {
                data.enforceInterface(ModeService.KEY);
                stopPolling();
                reply.writeNoException();
                return true;

            }
        }
        // Other codes go to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
}
