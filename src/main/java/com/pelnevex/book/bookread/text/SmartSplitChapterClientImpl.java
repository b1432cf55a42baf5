package com.pelnevex.book.bookread.text;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The reader's end of the chapter split service: split results reach the reader's chapter handler (message 1 done, 2 failed), also across processes.
 */
final class SmartSplitChapterClientImpl extends Binder implements SmartSplitChapterClient {

	static final String DESCRIPTOR = "com.pelnevex.book.bookread.text.SmartSplitChapterClient";

	final TextViewerActivity activity;

	SmartSplitChapterClientImpl(TextViewerActivity activity) {
		this.activity = activity;
		attachInterface(this, DESCRIPTOR);
	}

	@Override
	public void onSplitDone(int chapterIndex) {
		activity.onSplitResult(true, chapterIndex);
	}

	@Override
	public void onSplitFailed(int chapterIndex) {
		activity.onSplitResult(false, chapterIndex);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		if (code == 1 || code == 2) {
			data.enforceInterface(DESCRIPTOR);
			int index = data.readInt();
			if (code == 1)
				onSplitDone(index);
			else
				onSplitFailed(index);
			if (reply != null)
				reply.writeNoException();
			return true;
		}
		return super.onTransact(code, data, reply, flags);
	}
}
