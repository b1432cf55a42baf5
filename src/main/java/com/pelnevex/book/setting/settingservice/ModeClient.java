/*
 * Binder callback the polling service invokes to make its client refresh.
 */
package com.pelnevex.book.setting.settingservice;

import android.os.IInterface;
import android.os.RemoteException;

public interface ModeClient extends IInterface {
    public void refresh() throws RemoteException ;
}
