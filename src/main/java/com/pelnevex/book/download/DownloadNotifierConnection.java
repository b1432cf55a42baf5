/*
 * Once the service is bound, hands its interface to the notifier and pushes the notifier's loaded
 * downloads, completing the bindService path.
 */
package com.pelnevex.book.download;

final class DownloadNotifierConnection
  extends DownloadServiceConnection
{
  final DownloadNotifier notifier;
  
  DownloadNotifierConnection(DownloadNotifier notifier)
  {
    this.notifier = notifier;
  }
  
  @Override
  public final void onConnected()
  {
    notifier.downloadService = getService();
    notifier.pushDownloads();
  }
}
