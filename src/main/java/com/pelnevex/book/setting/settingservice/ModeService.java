/*
 * Remote interface clients bind to: registerClient sets the callback the service polls, and
 * stopPolling halts the poll loop.
 */
package com.pelnevex.book.setting.settingservice;

import android.os.IInterface;
import android.os.RemoteException;

public interface ModeService extends IInterface {

    public static final String KEY = "com.pelnevex.book.setting.settingservice.ModeService";

    public void registerClient(ModeClient callback) throws RemoteException;

    public void stopPolling() throws RemoteException;
}
