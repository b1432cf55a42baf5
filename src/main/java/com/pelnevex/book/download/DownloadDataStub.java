/*
 * Server side of a Binder interface for a download record's properties: onTransact maps each of 30
 * transaction codes to exactly one getter or setter. Each case checks the interface token, reads a
 * setter's single argument, calls the abstract method, and then writes the no-exception header
 * followed, for getters, by the return value. Values cross as plain ints and strings, and a null
 * string written to a Parcel reads back as null. Subclasses hold the actual state; this class only
 * routes calls.
 */
package com.pelnevex.book.download;

public abstract class DownloadDataStub extends android.os.Binder implements com.pelnevex.book.download.IDownloadData
{
	/**
	 * Token that every incoming parcel must carry; a mismatch makes enforceInterface throw before
	 * any handler runs.
	 */
	private static final String DESCRIPTOR = "com.pelnevex.book.download.IDownloadData";

	@Override
	public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
			throws android.os.RemoteException
	{
		switch (code)
		{
			// The reply carries just the token string, with no no-exception header.
			case INTERFACE_TRANSACTION:
			{
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// Getter: the no-exception header is written first and the int after it, so the reader
			// must consume the header before the value.
			case TRANSACTION_getState:
			{
				data.enforceInterface(DESCRIPTOR);
				int _result = this.getState();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			// Setter: reads one int and replies with only the header.
			case TRANSACTION_setState:
			{
				data.enforceInterface(DESCRIPTOR);
				int state = data.readInt();
				this.setState(state);
				reply.writeNoException();
				return true;
			}
			// Returns the retry count as an int after the header.
			case TRANSACTION_getRetryCount:
			{
				data.enforceInterface(DESCRIPTOR);
				int _result = this.getRetryCount();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			// Reads the new retry count as one int. No range check happens here, so a negative
			// value reaches setRetryCount exactly as sent.
			case TRANSACTION_setRetryCount:
			{
				data.enforceInterface(DESCRIPTOR);
				int retryCount = data.readInt();
				this.setRetryCount(retryCount);
				reply.writeNoException();
				return true;
			}
			// The string result may be null; writeString encodes that, and the reader gets null
			// back.
			case TRANSACTION_getCoverUrl:
			{
				data.enforceInterface(DESCRIPTOR);
				String _result = this.getCoverUrl();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			// Reads one string; a null written by the caller arrives here as null.
			case TRANSACTION_setBookId:
			{
				data.enforceInterface(DESCRIPTOR);
				String bookId = data.readString();
				this.setBookId(bookId);
				reply.writeNoException();
				return true;
			}
			// Int reply after the header, laid out like the other int getters.
			case TRANSACTION_getTotalPages:
			{
				data.enforceInterface(DESCRIPTOR);
				int _result = this.getTotalPages();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			// Takes a single int argument; this layer enforces no range on it.
			case TRANSACTION_setPriority:
			{
				data.enforceInterface(DESCRIPTOR);
				int priority = data.readInt();
				this.setPriority(priority);
				reply.writeNoException();
				return true;
			}
			// String getter, written as the header and then the value.
			case TRANSACTION_getBookName:
			{
				data.enforceInterface(DESCRIPTOR);
				String _result = this.getBookName();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			// Reads one string argument and sends no reply value.
			case TRANSACTION_setTitle:
			{
				data.enforceInterface(DESCRIPTOR);
				String title = data.readString();
				this.setTitle(title);
				reply.writeNoException();
				return true;
			}
			// The task id comes back as a string, not an int.
			case TRANSACTION_getTaskId:
			{
				data.enforceInterface(DESCRIPTOR);
				String _result = this.getTaskId();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			// Reads the author string and replies with the header only.
			case TRANSACTION_setAuthor:
			{
				data.enforceInterface(DESCRIPTOR);
				String author = data.readString();
				this.setAuthor(author);
				reply.writeNoException();
				return true;
			}
			// Int getter with the same header-then-value layout.
			case TRANSACTION_getDownloadedCount:
			{
				data.enforceInterface(DESCRIPTOR);
				int _result = this.getDownloadedCount();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			// Paired with the total-pages getter at offset 6, but it has its own code at offset
			// 13.
			case TRANSACTION_setTotalPages:
			{
				data.enforceInterface(DESCRIPTOR);
				int totalPages = data.readInt();
				this.setTotalPages(totalPages);
				reply.writeNoException();
				return true;
			}
			// String getter, written as the header and then the value.
			case TRANSACTION_getSourceUrl:
			{
				data.enforceInterface(DESCRIPTOR);
				String _result = this.getSourceUrl();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			// Setter for the value that the getter at offset 4 returns.
			case TRANSACTION_setCoverUrl:
			{
				data.enforceInterface(DESCRIPTOR);
				String coverUrl = data.readString();
				this.setCoverUrl(coverUrl);
				reply.writeNoException();
				return true;
			}
			// String getter; the value follows the header.
			case TRANSACTION_getMessage:
			{
				data.enforceInterface(DESCRIPTOR);
				String _result = this.getMessage();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			// Reads one string argument and replies with the header only.
			case TRANSACTION_setUserName:
			{
				data.enforceInterface(DESCRIPTOR);
				String userName = data.readString();
				this.setUserName(userName);
				reply.writeNoException();
				return true;
			}
			// Int getter kept separate from the state getter at offset 0; each has its own code.
			case TRANSACTION_getStatus:
			{
				data.enforceInterface(DESCRIPTOR);
				int _result = this.getStatus();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			// The session id travels as an int, unlike the string task id at offsets 10 and 25.
			case TRANSACTION_setSessionId:
			{
				data.enforceInterface(DESCRIPTOR);
				int sessionId = data.readInt();
				this.setSessionId(sessionId);
				reply.writeNoException();
				return true;
			}
			// String getter; a null error text reads back as null.
			case TRANSACTION_getLastError:
			{
				data.enforceInterface(DESCRIPTOR);
				String _result = this.getLastError();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			// Reads the path as a string and passes it on without any check at this layer.
			case TRANSACTION_setFilePath:
			{
				data.enforceInterface(DESCRIPTOR);
				String filePath = data.readString();
				this.setFilePath(filePath);
				reply.writeNoException();
				return true;
			}
			// The version comes back as a string.
			case TRANSACTION_getVersion:
			{
				data.enforceInterface(DESCRIPTOR);
				String _result = this.getVersion();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			// Setter for the value that the getter at offset 8 returns.
			case TRANSACTION_setBookName:
			{
				data.enforceInterface(DESCRIPTOR);
				String bookName = data.readString();
				this.setBookName(bookName);
				reply.writeNoException();
				return true;
			}
			// String getter, written as the header and then the value.
			case TRANSACTION_getEncoding:
			{
				data.enforceInterface(DESCRIPTOR);
				String _result = this.getEncoding();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			// Setter for the value that the getter at offset 10 returns.
			case TRANSACTION_setTaskId:
			{
				data.enforceInterface(DESCRIPTOR);
				String taskId = data.readString();
				this.setTaskId(taskId);
				reply.writeNoException();
				return true;
			}
			// String getter; the value follows the header.
			case TRANSACTION_getFormat:
			{
				data.enforceInterface(DESCRIPTOR);
				String _result = this.getFormat();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}
			// Reads one string argument.
			case TRANSACTION_setLanguage:
			{
				data.enforceInterface(DESCRIPTOR);
				String language = data.readString();
				this.setLanguage(language);
				reply.writeNoException();
				return true;
			}
			// Int getter, separate from the string that the last-error getter at offset 20
			// returns.
			case TRANSACTION_getErrorCode:
			{
				data.enforceInterface(DESCRIPTOR);
				int _result = this.getErrorCode();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			// The last code, at offset 29; it reads one int.
			case TRANSACTION_setChapterCount:
			{
				data.enforceInterface(DESCRIPTOR);
				int chapterCount = data.readInt();
				this.setChapterCount(chapterCount);
				reply.writeNoException();
				return true;
			}
		}
		// Codes outside the 30 handled above fall back to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}

	/**
	 * The numbering follows this list, not the interface's declaration order, so a caller must use
	 * these exact offsets.
	 */
	static final int TRANSACTION_getState = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
	static final int TRANSACTION_setState = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
	static final int TRANSACTION_getRetryCount = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
	static final int TRANSACTION_setRetryCount = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
	static final int TRANSACTION_getCoverUrl = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
	static final int TRANSACTION_setBookId = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
	static final int TRANSACTION_getTotalPages = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
	static final int TRANSACTION_setPriority = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
	static final int TRANSACTION_getBookName = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
	static final int TRANSACTION_setTitle = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
	static final int TRANSACTION_getTaskId = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
	static final int TRANSACTION_setAuthor = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
	static final int TRANSACTION_getDownloadedCount = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
	static final int TRANSACTION_setTotalPages = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
	static final int TRANSACTION_getSourceUrl = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
	static final int TRANSACTION_setCoverUrl = (android.os.IBinder.FIRST_CALL_TRANSACTION + 15);
	static final int TRANSACTION_getMessage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 16);
	static final int TRANSACTION_setUserName = (android.os.IBinder.FIRST_CALL_TRANSACTION + 17);
	static final int TRANSACTION_getStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 18);
	static final int TRANSACTION_setSessionId = (android.os.IBinder.FIRST_CALL_TRANSACTION + 19);
	static final int TRANSACTION_getLastError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 20);
	static final int TRANSACTION_setFilePath = (android.os.IBinder.FIRST_CALL_TRANSACTION + 21);
	static final int TRANSACTION_getVersion = (android.os.IBinder.FIRST_CALL_TRANSACTION + 22);
	static final int TRANSACTION_setBookName = (android.os.IBinder.FIRST_CALL_TRANSACTION + 23);
	static final int TRANSACTION_getEncoding = (android.os.IBinder.FIRST_CALL_TRANSACTION + 24);
	static final int TRANSACTION_setTaskId = (android.os.IBinder.FIRST_CALL_TRANSACTION + 25);
	static final int TRANSACTION_getFormat = (android.os.IBinder.FIRST_CALL_TRANSACTION + 26);
	static final int TRANSACTION_setLanguage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 27);
	static final int TRANSACTION_getErrorCode = (android.os.IBinder.FIRST_CALL_TRANSACTION + 28);
	static final int TRANSACTION_setChapterCount = (android.os.IBinder.FIRST_CALL_TRANSACTION + 29);
}
