package com.pelnevex.book.bookread.text;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The split service as a client in another process reaches it: each call is a transaction
 * (1 register, 2 unregister, 3 start, 4 stop) the service's stub unpacks.
 */
final class SmartSplitChapterServiceProxy implements SmartSplitChapterService {

	private static final String DESCRIPTOR = "com.pelnevex.book.bookread.text.SmartSplitChapterService";
	private final IBinder remote;

	SmartSplitChapterServiceProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	private void call(int code, SmartSplitChapterClient client) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			if (code == 1)
				data.writeStrongBinder(client == null ? null : client.asBinder());
			remote.transact(code, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void registerCallback(SmartSplitChapterClient client) throws RemoteException {
		call(1, client);
	}

	@Override
	public void unregisterCallback() throws RemoteException {
		call(2, null);
	}

	@Override
	public void startSplit() throws RemoteException {
		call(3, null);
	}

	@Override
	public void stopSplit() throws RemoteException {
		call(4, null);
	}
}
