/*
 * Turns a bound binder into a DownloadService and gives subclasses one hook, onConnected, which
 * runs after the service field is set.
 */
package com.pelnevex.book.download;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.pelnevex.booklib.log.Logger;

public class DownloadServiceConnection
  implements ServiceConnection
{
  private DownloadService service;
  
  public final DownloadService getService()
  {
    return service;
  }
  
  /**
   * Does nothing here; subclasses override it and read the interface through getService().
   */
  public void onConnected() {}
  
  @Override
  public void onServiceConnected(ComponentName name, IBinder binder)
  {
    Logger.info();
    // Assigned before onConnected runs, so the hook sees the converted interface; a null binder
    // yields null.
    service = DownloadServiceStub.asInterface(binder);
    onConnected();
  }
  
  @Override
  public void onServiceDisconnected(ComponentName name)
  {
    // Only logs; the stored service is left as it was.
    Logger.info();
  }
}
