/*
 * Client side of the DownloadService binder interface. Each method writes the interface token and
 * its arguments into a Parcel, sends them with a fixed transaction code, and reads back any
 * exception the remote side reported. The codes and the argument order must match
 * DownloadServiceStub.onTransact, which reads the same values in the same order. Every call is
 * synchronous (flags 0), and both parcels are recycled in finally even when transact or
 * readException throws.
 */
package com.pelnevex.book.download;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class DownloadServiceProxy
  implements DownloadService
{
  /**
   * Binder of the service as passed to DownloadServiceStub.asInterface; asBinder returns it
   * unchanged.
   */
  private IBinder remote;
  
  DownloadServiceProxy(IBinder remote)
  {
    this.remote = remote;
  }
  
  @Override
  public final IBinder asBinder()
  {
    return remote;
  }
  
  @Override
  public final void addDownload(int type, String key, String version, String encoding)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      // The stub checks this token with enforceInterface before it reads any argument.
      data.writeInterfaceToken("com.pelnevex.book.download.DownloadService");
      data.writeInt(type);
      data.writeString(key);
      data.writeString(version);
      data.writeString(encoding);
      // The stub dispatches code 4 to addDownload. Version and encoding may be null, as the
      // interface's resume and retry defaults send them.
      remote.transact(4, data, reply, 0);
      // Rethrows on this side an exception the stub wrote in place of writeNoException.
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  @Override
  public final void cancelDownload(int type, String key)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.pelnevex.book.download.DownloadService");
      data.writeInt(type);
      data.writeString(key);
      // The stub dispatches code 3 to cancelDownload.
      remote.transact(3, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  @Override
  public final boolean isDownloading(String key)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.pelnevex.book.download.DownloadService");
      data.writeString(key);
      remote.transact(7, data, reply, 0);
      reply.readException();
      // The stub writes 1 for true and 0 for false after the no-exception marker, so the int is
      // read only after readException.
      return reply.readInt() != 0;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  @Override
  public final void pauseDownload(int type, String key)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.pelnevex.book.download.DownloadService");
      data.writeInt(type);
      data.writeString(key);
      // The stub dispatches code 2 to pauseDownload.
      remote.transact(2, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  @Override
  public final void registerClient(DownloadCallback callback)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.pelnevex.book.download.DownloadService");
      // A null callback goes over as a null binder, and the stub then registers null.
      data.writeStrongBinder(callback != null ? callback.asBinder() : null);
      remote.transact(1, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  @Override
  public final void registerDataCallback(IDownloadData downloadData)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.pelnevex.book.download.DownloadService");
      // The record crosses as a binder rather than as copied fields; the stub wraps it in a
      // DownloadDataProxy unless it is local.
      data.writeStrongBinder(downloadData != null ? downloadData.asBinder() : null);
      remote.transact(6, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
  
  @Override
  public final void removeDownload(int type, String key)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.pelnevex.book.download.DownloadService");
      data.writeInt(type);
      data.writeString(key);
      // The stub dispatches code 5 to removeDownload.
      remote.transact(5, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
}
