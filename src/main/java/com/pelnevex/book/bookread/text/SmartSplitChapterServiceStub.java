/*
 * Server side of SmartSplitChapterService. Incoming binder transactions 1 to 4 are unpacked and
 * routed to registerCallback, unregisterCallback, startSplit and stopSplit, which a subclass
 * implements. asInterface gives callers either the local object or a SmartSplitChapterServiceProxy
 * around a remote binder. Registering a callback turns the passed binder back into a
 * SmartSplitChapterClient the same way.
 */
package com.pelnevex.book.bookread.text;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class SmartSplitChapterServiceStub extends Binder implements SmartSplitChapterService {
    public SmartSplitChapterServiceStub() {
        // Registers this object under the descriptor, so queryLocalInterface on it returns this
        // and same-process callers skip parceling.
        attachInterface(this, "com.pelnevex.book.bookread.text.SmartSplitChapterService");
    }

    public static SmartSplitChapterService asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        // A null binder yields null. A local object of the right type is returned as is; anything
        // else is wrapped in a proxy.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.pelnevex.book.bookread.text.SmartSplitChapterService");
        return (queryLocalInterface == null || !(queryLocalInterface instanceof SmartSplitChapterService)) ? new SmartSplitChapterServiceProxy(iBinder) : (SmartSplitChapterService) queryLocalInterface;
    }

    @Override // android.os.IInterface
    public IBinder asBinder() {
        return this;
    }

    @Override // android.os.Binder
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1: {
                // enforceInterface throws SecurityException when the caller's token differs from
                // this descriptor.
                data.enforceInterface("com.pelnevex.book.bookread.text.SmartSplitChapterService");
                IBinder binder = data.readStrongBinder();
                SmartSplitChapterClient client;
                if (binder == null) {
                    // A null binder is passed on as a null client rather than rejected.
                    client = null;
                } else {
                    // Use the local client directly when it lives in this process
                    IInterface queryLocalInterface = binder.queryLocalInterface("com.pelnevex.book.bookread.text.SmartSplitChapterClient");
                    client = (queryLocalInterface == null || !(queryLocalInterface instanceof SmartSplitChapterClient)) ? new SmartSplitChapterClientProxy(binder) : (SmartSplitChapterClient) queryLocalInterface;
                }
                registerCallback(client);
                // writeNoException marks success, so the caller's readException returns normally.
                reply.writeNoException();
                return true;
            }
            case 2:
                data.enforceInterface("com.pelnevex.book.bookread.text.SmartSplitChapterService");
                unregisterCallback();
                reply.writeNoException();
                return true;
            case 3:
                data.enforceInterface("com.pelnevex.book.bookread.text.SmartSplitChapterService");
                startSplit();
                reply.writeNoException();
                return true;
            case 4:
                data.enforceInterface("com.pelnevex.book.bookread.text.SmartSplitChapterService");
                stopSplit();
                reply.writeNoException();
                return true;
            case IBinder.INTERFACE_TRANSACTION /*{ENCODED_INT: 1598968902}*/:
                // Answers the standard descriptor query without reading any data.
                reply.writeString("com.pelnevex.book.bookread.text.SmartSplitChapterService");
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
