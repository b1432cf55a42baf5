/*
 * Service side of the DownloadService binder interface: subclasses implement the methods, and
 * onTransact decodes each incoming transaction code into a call on them. asInterface is how
 * clients obtain the interface. It returns the object itself within the same process and a
 * DownloadServiceProxy otherwise. The codes and argument order here pair with those written by
 * DownloadServiceProxy.
 */
package com.pelnevex.book.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class DownloadServiceStub
  extends Binder
  implements DownloadService
{
  public DownloadServiceStub()
  {
    // Registering this object under the descriptor lets queryLocalInterface find it, which is how
    // asInterface avoids a proxy in the same process.
    attachInterface(this, "com.pelnevex.book.download.DownloadService");
  }
  
  public static DownloadService asInterface(IBinder binder)
  {
    DownloadService service;
    if (binder == null)
    {
      service = null;
    }
    else
    {
      IInterface localInterface = binder.queryLocalInterface("com.pelnevex.book.download.DownloadService");
      // The instanceof check rejects some other interface registered under this descriptor; in
      // that case, as in the cross-process case, the binder is wrapped in a proxy.
      service = localInterface != null && localInterface instanceof DownloadService ? (DownloadService)localInterface : new DownloadServiceProxy(binder);
    }
    return service;
  }
  
  @Override
  public IBinder asBinder()
  {
    return this;
  }
  
  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    DownloadCallback callback = null;
    IDownloadData downloadData = null;
    // Stays true for every known code; only the default branch defers to Binder.onTransact.
    boolean handled = true;
    switch (code)
    {
    case 1: 
      {
        // Each case checks the token first, so a parcel written for another interface throws
        // before any argument is read.
        data.enforceInterface("com.pelnevex.book.download.DownloadService");
        IBinder binder = data.readStrongBinder();
        if (binder != null)
        {
          IInterface localInterface = binder.queryLocalInterface("com.pelnevex.book.download.DownloadClient");
          // A callback from another process arrives as a DownloadClientProxy; a null binder
          // registers a null callback.
          callback = localInterface != null && localInterface instanceof DownloadCallback ? (DownloadCallback)localInterface : new DownloadClientProxy(binder);
        }
        registerClient(callback);
        reply.writeNoException();
        break;
      }
    case 2: 
      data.enforceInterface("com.pelnevex.book.download.DownloadService");
      pauseDownload(data.readInt(), data.readString());
      reply.writeNoException();
      break;
    case 3: 
      data.enforceInterface("com.pelnevex.book.download.DownloadService");
      cancelDownload(data.readInt(), data.readString());
      reply.writeNoException();
      break;
    case 4: 
      data.enforceInterface("com.pelnevex.book.download.DownloadService");
      // Arguments are read in the order the proxy wrote them: type, key, version, encoding.
      addDownload(data.readInt(), data.readString(), data.readString(), data.readString());
      reply.writeNoException();
      break;
    case 5: 
      data.enforceInterface("com.pelnevex.book.download.DownloadService");
      removeDownload(data.readInt(), data.readString());
      reply.writeNoException();
      break;
    case 6: 
      {
        data.enforceInterface("com.pelnevex.book.download.DownloadService");
        IBinder binder = data.readStrongBinder();
        if (binder != null)
        {
          IInterface localInterface = binder.queryLocalInterface("com.pelnevex.book.download.IDownloadData");
          // A remote record becomes a DownloadDataProxy, so calls on it go back to the process
          // that sent it.
          downloadData = localInterface != null && localInterface instanceof IDownloadData ? (IDownloadData)localInterface : new DownloadDataProxy(binder);
        }
        registerDataCallback(downloadData);
        reply.writeNoException();
        break;
      }
    case 7: 
      {
        data.enforceInterface("com.pelnevex.book.download.DownloadService");
        boolean downloading = isDownloading(data.readString());
        reply.writeNoException();
        // Written after the no-exception marker, which is where the proxy reads it.
        reply.writeInt(downloading ? 1 : 0);
        break;
      }
    // Replies with the interface descriptor alone; no token is checked and no method is called.
    case 1598968902: 
      reply.writeString("com.pelnevex.book.download.DownloadService");
      break;
    default: 
      // Unknown codes go to Binder, which handles its own system codes and returns false for the
      // rest.
      handled = super.onTransact(code, data, reply, flags);
      break;
    }
    return handled;
  }
}
