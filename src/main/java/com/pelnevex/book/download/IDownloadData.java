/*
 * Binder interface for reading and writing a download record's properties across processes. Every
 * method declares RemoteException because the call may travel through a parcel, and all values are
 * plain ints or strings.
 */
package com.pelnevex.book.download;

public interface IDownloadData extends android.os.IInterface
{
	/**
	 * State here and status at the end of the interface are two separate int properties.
	 */
	public int getState() throws android.os.RemoteException;

	public void setState(int state) throws android.os.RemoteException;

	public int getRetryCount() throws android.os.RemoteException;

	public void setRetryCount(int retryCount) throws android.os.RemoteException;

	public String getCoverUrl() throws android.os.RemoteException;

	public void setCoverUrl(String coverUrl) throws android.os.RemoteException;

	/**
	 * Write-only here: no getter for the book id is declared.
	 */
	public void setBookId(String bookId) throws android.os.RemoteException;

	public int getTotalPages() throws android.os.RemoteException;

	public void setTotalPages(int totalPages) throws android.os.RemoteException;

	public String getBookName() throws android.os.RemoteException;

	public void setBookName(String bookName) throws android.os.RemoteException;

	public String getTaskId() throws android.os.RemoteException;

	public void setTaskId(String taskId) throws android.os.RemoteException;

	/**
	 * Priority, language, session id, user name, file path, title, author and chapter count
	 * likewise have setters only in this interface.
	 */
	public void setPriority(int priority) throws android.os.RemoteException;

	public int getDownloadedCount() throws android.os.RemoteException;

	public void setLanguage(String language) throws android.os.RemoteException;

	public void setSessionId(int sessionId) throws android.os.RemoteException;

	public void setUserName(String userName) throws android.os.RemoteException;

	public String getLastError() throws android.os.RemoteException;

	public void setFilePath(String filePath) throws android.os.RemoteException;

	public void setTitle(String title) throws android.os.RemoteException;

	public String getEncoding() throws android.os.RemoteException;

	public String getFormat() throws android.os.RemoteException;

	/**
	 * The error code is an int, kept apart from the last-error text and the message string.
	 */
	public int getErrorCode() throws android.os.RemoteException;

	public String getMessage() throws android.os.RemoteException;

	public String getVersion() throws android.os.RemoteException;

	public void setAuthor(String author) throws android.os.RemoteException;

	public int getStatus() throws android.os.RemoteException;

	public void setChapterCount(int chapterCount) throws android.os.RemoteException;

	public String getSourceUrl() throws android.os.RemoteException;
}
