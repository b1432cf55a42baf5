/*
 * Receives client event calls over Android Binder and turns each incoming parcel back into a call
 * on the abstract handlers that a subclass implements. onTransact checks the interface token,
 * reads the arguments in the order the sender wrote them, invokes the handler and writes an empty
 * no-exception reply. Transaction numbers are fixed offsets from FIRST_CALL_TRANSACTION, so the
 * sender and this receiver must agree on both the numbers and the argument order.
 */
package com.pelnevex.book.download;

public abstract class DownloadClientStub extends android.os.Binder implements com.pelnevex.book.download.DownloadCallback
{
	/**
	 * Interface token. Every call's parcel must begin with it, or enforceInterface throws instead
	 * of reaching a handler.
	 */
	private static final String DESCRIPTOR = "com.pelnevex.book.download.DownloadClient";

	public DownloadClientStub()
	{
		// Registers this object under the same token, so a caller in the same process gets the
		// object itself from queryLocalInterface rather than going through parcels.
		this.attachInterface(this, "com.pelnevex.book.download.DownloadClient");
	}

	@Override
	public android.os.IBinder asBinder()
	{
		return this;
	}

	@Override
	public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
			throws android.os.RemoteException
	{
		switch (code)
		{
			// Answers the framework's descriptor query with the token string alone.
			case INTERFACE_TRANSACTION:
			{
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_onError:
			{
				data.enforceInterface(DESCRIPTOR);
				// Parcel layout for this code is an int session id, then a string, then an int;
				// the reads must follow that order exactly.
				int sessionId = data.readInt();
				String info = data.readString();
				// Here the progress comes after the info string, so the sender must write it
				// last.
				int errorCode = data.readInt();
				this.onPercentProgress(sessionId, info, errorCode);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onRefresh:
			{
				data.enforceInterface(DESCRIPTOR);
				// This code carries no arguments beyond the token.
				this.onReady();
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onStart:
			{
				data.enforceInterface(DESCRIPTOR);
				int sessionId = data.readInt();
				String info = data.readString();
				this.onDownloadResumed(sessionId, info);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onPause:
			{
				data.enforceInterface(DESCRIPTOR);
				int sessionId = data.readInt();
				String info = data.readString();
				this.onDownloadPaused(sessionId, info);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onResume:
			{
				data.enforceInterface(DESCRIPTOR);
				int sessionId = data.readInt();
				String info = data.readString();
				this.onDownloadError(sessionId, info);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onCancel:
			{
				data.enforceInterface(DESCRIPTOR);
				int sessionId = data.readInt();
				String info = data.readString();
				this.onDownloadRemoved(sessionId, info);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onBytesReceived:
			{
				data.enforceInterface(DESCRIPTOR);
				int sessionId = data.readInt();
				String info = data.readString();
				// One long follows the session id and the string.
				long curBytes = data.readLong();
				this.onFileSizeChanged(sessionId, info, curBytes);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onProgress:
			{
				data.enforceInterface(DESCRIPTOR);
				int sessionId = data.readInt();
				String info = data.readString();
				// Two longs follow, the current byte count and then the total, in that order.
				long curBytes = data.readLong();
				long totalBytes = data.readLong();
				this.onBytesProgress(sessionId, info, curBytes, totalBytes);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onComplete:
			{
				data.enforceInterface(DESCRIPTOR);
				int sessionId = data.readInt();
				String info = data.readString();
				this.onDownloadComplete(sessionId, info);
				reply.writeNoException();
				return true;
			}
		}
		// Codes not listed above fall back to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}

	/**
	 * Codes run from 0 to 8 past FIRST_CALL_TRANSACTION, and they must match the numbering the
	 * sender uses.
	 */
	static final int TRANSACTION_onError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
	static final int TRANSACTION_onRefresh = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
	static final int TRANSACTION_onStart = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
	static final int TRANSACTION_onPause = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
	static final int TRANSACTION_onResume = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
	static final int TRANSACTION_onCancel = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
	static final int TRANSACTION_onBytesReceived = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
	static final int TRANSACTION_onProgress = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
	static final int TRANSACTION_onComplete = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
}
