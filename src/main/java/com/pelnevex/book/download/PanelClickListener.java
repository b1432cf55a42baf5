/*
 * Handles two buttons of a download panel. The exit button asks the bound service to pause the
 * panel's download by its type and key. The download button deletes the saved record and closes
 * the panel.
 */
package com.pelnevex.book.download;

import android.os.RemoteException;
import android.view.View;

import com.pelnevex.book.R;
import com.pelnevex.book.bookread.ndb.BookReadManager;
import com.pelnevex.booklib.log.Logger;

final class PanelClickListener
  implements View.OnClickListener
{
  final DownloadPanel panel;
  
  PanelClickListener(DownloadPanel panel)
  {
    this.panel = panel;
  }
  
  @Override
  public final void onClick(View view)
  {
    switch (view.getId())
    {
    case R.id.exit_button: 
      try
      {
        // panel.service is set by PanelServiceConnection; a RemoteException is only logged and the
        // panel stays open.
        panel.service.pauseDownload(panel.downloadData.getDownloadedCount(), panel.downloadData.getLastError());
      }
      catch (RemoteException e)
      {
        Logger.error(e);
      }
      break;
    case R.id.download_button: 
      BookReadManager.DownloadStore.delete(panel.downloadData);
      panel.finish();
      break;
    default: 
      break;
    }
  }
}
