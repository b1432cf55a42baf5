/*
 * Binder interface whose four calls register and unregister a SmartSplitChapterClient callback and
 * start or stop the split; SmartSplitChapterServiceStub maps them to codes 1 to 4.
 */
package com.pelnevex.book.bookread.text;

import android.os.IInterface;
import android.os.RemoteException;

public interface SmartSplitChapterService extends IInterface {
    void registerCallback(SmartSplitChapterClient smartSplitChapterClient) throws RemoteException;

    void unregisterCallback() throws RemoteException;

    void startSplit() throws RemoteException;

    void stopSplit() throws RemoteException;
}
