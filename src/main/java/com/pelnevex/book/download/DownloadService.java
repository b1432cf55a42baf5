package com.pelnevex.book.download;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of the download service. The stub and proxy number these calls 1 to 7 and must
 * keep codes and argument order in step.
 */
public abstract interface DownloadService
  extends IInterface
{
  public abstract void addDownload(int type, String key, String version, String encoding)
    throws RemoteException;
  
  public abstract void cancelDownload(int type, String key)
    throws RemoteException;
  
  public abstract boolean isDownloading(String key)
    throws RemoteException;
  
  public abstract void pauseDownload(int type, String key)
    throws RemoteException;
  
  public abstract void registerClient(DownloadCallback callback)
    throws RemoteException;
  
  public abstract void registerDataCallback(IDownloadData data)
    throws RemoteException;
  
  public abstract void removeDownload(int type, String key)
    throws RemoteException;

  /** Queues a new download; the record goes to the service as a binder. */
  public default void addTask(DownloadData data)
    throws RemoteException
  {
    registerDataCallback(data);
  }

  public default void startDownload(DownloadData data)
    throws RemoteException
  {
    registerDataCallback(data);
  }

  // The names below are the ones the download screens call these transactions by.

  public default void startDownload(int type, String key, String version, String encoding)
    throws RemoteException
  {
    addDownload(type, key, version, encoding);
  }

  /** Starts a paused or failed download again from where it stopped. */
  public default void resumeDownload(int type, String key)
    throws RemoteException
  {
    addDownload(type, key, null, null);
  }

  public default void retryDownload(int type, String key)
    throws RemoteException
  {
    addDownload(type, key, null, null);
  }

  public default void deleteDownload(int type, String key)
    throws RemoteException
  {
    removeDownload(type, key);
  }

  public default void registerCallback(DownloadCallback callback)
    throws RemoteException
  {
    registerClient(callback);
  }
}
