/*
 * Forwards download progress, in tenths of a percent, for an active engine id to the client
 * callback and to the shared DownloadNotifier, which redraws at whole percents.
 */
package com.pelnevex.book.download;

import com.pelnevex.booklib.log.Logger;
import com.pelnevex.download.CompleteListener;

final class PercentProgressCallback
  implements CompleteListener
{
  final DownloadManagerService service;
  
  PercentProgressCallback(DownloadManagerService service)
  {
    this.service = service;
  }
  
  @Override
  public final void onComplete(int id, int progress)
  {
    DownloadData data = (DownloadData)DownloadManagerService.activeDownloads.get(id);
    if (data != null)
    {
      // Progress is in tenths of a percent
      if (progress > 1000) {
        // Clamped so that, for example, 1012 becomes 1000 and the notification never shows more
        // than 100%.
        progress = 1000;
      }
      try
      {
        if (service.callback != null) {
          service.callback.onPercentProgress(data.getDownloadedCount(), data.getLastError(), progress);
        }
        DownloadNotifierHolder.instance.updateProgress(data.getLastError(), progress);
      }
      catch (Exception e)
      {
        // Both updates share one try, so a failing client callback also skips the notification
        // update.
        Logger.error(e);
      }
    }
  }
}
