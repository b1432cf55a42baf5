/*
 * Receives ModeClient transactions in the client's process. Code 1 checks the token written by
 * ModeClientProxy, runs the subclass's refresh and reports success. The interface-descriptor query
 * returns the token string, and other codes fall through to Binder.
 */
package com.pelnevex.book.setting.settingservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ModeClientStub extends Binder implements ModeClient {

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case IBinder.INTERFACE_TRANSACTION: {
                reply.writeString("com.pelnevex.book.setting.settingservice.ModeClient");
                return true;
            }
            case 1: {
                data.enforceInterface("com.pelnevex.book.setting.settingservice.ModeClient");
                refresh();
                reply.writeNoException();
                return true;
            }
        }
        return super.onTransact(code, data, reply, flags);
    }
}
