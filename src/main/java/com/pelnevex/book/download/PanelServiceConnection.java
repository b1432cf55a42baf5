/*
 * Runs when the panel's service binds: it stores the interface on the panel, then registers the
 * panel's client stub for callbacks and its download record as a data binder, in that order. A
 * RemoteException from either registration is logged, and a failure in the first skips the second.
 */
package com.pelnevex.book.download;

import android.os.RemoteException;

import com.pelnevex.booklib.log.Logger;

final class PanelServiceConnection
  extends DownloadServiceConnection
{
  final DownloadPanel panel;
  
  PanelServiceConnection(DownloadPanel panel)
  {
    this.panel = panel;
  }
  
  @Override
  public final void onConnected()
  {
    try
    {
      panel.service = getService();
      panel.service.registerClient(panel.clientStub);
      panel.service.registerDataCallback(panel.downloadData);
    }
    catch (RemoteException e)
    {
      Logger.error(e);
    }
  }
}
