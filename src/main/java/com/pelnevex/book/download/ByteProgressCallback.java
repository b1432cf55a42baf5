/*
 * Relays byte counts from the download engine. For an id found in
 * DownloadManagerService.activeDownloads, it stores the downloaded and total counts on the
 * DownloadData as strings. It then forwards them, with the record's getDownloadedCount() and
 * getLastError() values, to the service's registered client callback.
 */
package com.pelnevex.book.download;

import com.pelnevex.booklib.log.Logger;
import com.pelnevex.download.ChunkListener;

final class ByteProgressCallback
  implements ChunkListener
{
  final DownloadManagerService service;
  
  ByteProgressCallback(DownloadManagerService service)
  {
    this.service = service;
  }
  
  @Override
  public final void onChunk(int id, long downloaded, long total)
  {
    // Ids missing from the shared active map are ignored, so chunks that arrive after a download
    // leaves the map do nothing.
    DownloadData data = (DownloadData)DownloadManagerService.activeDownloads.get(id);
    if (data != null)
    {
      data.setBookId(Long.toString(downloaded));
      data.setAuthor(Long.toString(total));
      if (service.callback != null) {
        try
        {
          service.callback.onBytesProgress(data.getDownloadedCount(), data.getLastError(), downloaded, total);
        }
        catch (Exception e)
        {
          Logger.error(e);
        }
      }
    }
  }
}
