// Stand-in for the Snda TTS service client (com.snda.tts.service.a): the bound service.
package com.snda.tts.service;

import android.os.RemoteException;

public interface a {

	/** Speaks the queued task; 0 or more is its id, -1 busy, below that an error. */
	int a() throws RemoteException;

	/** Stops speaking. */
	void b() throws RemoteException;
}
