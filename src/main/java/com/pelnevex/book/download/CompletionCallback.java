/*
 * Handles the engine's cancel event for an active download and branches on the shared
 * DownloadManagerService.state. Either branch saves the record with a new priority through
 * BookReadManager.DownloadStore, tells the client callback, and starts another queued download.
 * Afterwards the id always leaves activeDownloads and state returns to -1.
 */
package com.pelnevex.book.download;

import android.content.Context;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.bookread.ndb.BookReadManager;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.download.CancelListener;
import com.pelnevex.download.DownloadEngine;

final class CompletionCallback
  implements CancelListener
{
  final DownloadManagerService service;
  
  CompletionCallback(DownloadManagerService service)
  {
    this.service = service;
  }
  
  @Override
  public final void onCancel(int id)
  {
    DownloadData data = (DownloadData)DownloadManagerService.activeDownloads.get(id);
    if (data != null)
    {
      try
      {
        // Only states 2 and 3 do any work; any other value goes straight to the cleanup below.
        switch (service.state)
        {
        // Priority 3 is saved and the client hears onDownloadResumed. The record chosen by
        // nextDownload is then launched directly on the engine, writing to its book name plus
        // ".temp", the same temporary file DownloadTask later renames.
        case 2:
          {
            data.setPriority(3);
            BookReadManager.DownloadStore.save(ApplicationInit.appContext, data);
            if (service.callback != null) {
              service.callback.onDownloadResumed(data.getDownloadedCount(), data.getLastError());
            }
            DownloadManagerService downloadManagerService = service;
            DownloadData next = DownloadManagerService.nextDownload(service.downloads);
            if (next != null)
            {
              DownloadEngine.init();
              DownloadEngine.setSpeedLimit(0L);
              DownloadEngine.init();
              int taskId = DownloadEngine.download(next.getEncoding(), next.getBookName() + ".temp", false, null, service.engineListener, ApplicationInit.appContext);
              next.setChapterCount(taskId);
              DownloadManagerService.activeDownloads.put(next.getErrorCode(), next);
            }
            break;
          }
        // Priority 1 is saved and the client hears onDownloadRemoved, then startNext picks and
        // launches the following download.
        case 3:
          {
            data.setPriority(1);
            BookReadManager.DownloadStore.save(ApplicationInit.appContext, data);
            if (service.callback != null) {
              service.callback.onDownloadRemoved(data.getDownloadedCount(), data.getLastError());
            }
            DownloadManagerService downloadManagerService = service;
            Context context = ApplicationInit.appContext;
            DownloadCallback callback = service.callback;
            DownloadManagerService.startNext(context, service.downloads, service.engineListener);
            break;
          }
        default:
          break;
        }
      }
      catch (Exception e)
      {
        // A failure in either branch is only logged; the cleanup below still runs.
        Logger.error(e);
      }
      // This runs even after an exception, so a cancelled id never stays in the active map.
      // Resetting state to -1 keeps a later cancel out of both branches until state is set again.
      DownloadManagerService.activeDownloads.remove(Integer.valueOf(id));
      service.state = -1;
    }
  }
}
