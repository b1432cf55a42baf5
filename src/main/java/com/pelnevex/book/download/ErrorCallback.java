/*
 * Routes an engine error for a download id to DownloadManagerService.handleError, together with
 * the matching active record. That record is null if the id is no longer in activeDownloads. The
 * exception is logged afterwards.
 */
package com.pelnevex.book.download;

import com.pelnevex.booklib.log.Logger;
import com.pelnevex.download.ErrorListener;

final class ErrorCallback
  implements ErrorListener
{
  final DownloadManagerService service;
  
  ErrorCallback(DownloadManagerService service)
  {
    this.service = service;
  }
  
  @Override
  public final void onError(int id, int errorCode, Exception exception)
  {
    DownloadData data = (DownloadData)DownloadManagerService.activeDownloads.get(id);
    DownloadManagerService.handleError(service, data, errorCode, id);
    Logger.error(exception);
  }
}
