package com.pelnevex.book.bookread.text;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * What the chapter split service tells its client: a chapter was split, or splitting failed.
 */
public interface SmartSplitChapterClient extends IInterface {

	void onSplitDone(int chapterIndex) throws RemoteException;

	void onSplitFailed(int chapterIndex) throws RemoteException;

	/** Progress of the split, 0 to 100; it does not cross processes. */
	default void onProgressChanged(int percent) throws RemoteException {
	}

	/** The split of the request finished. */
	default void onNotifyFinish(int requestCode) throws RemoteException {
		onSplitDone(requestCode);
	}
}
