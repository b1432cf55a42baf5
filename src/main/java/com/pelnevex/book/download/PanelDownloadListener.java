package com.pelnevex.book.download;

import android.widget.TextView;

/**
 * Updates or closes the panel from service callbacks. Completion, progress, errors and removals
 * count only when both type and key match the panel's download.
 */
final class PanelDownloadListener
  extends DownloadClientStub
{
  final DownloadPanel panel;
  
  PanelDownloadListener(DownloadPanel panel)
  {
    this.panel = panel;
  }
  
  @Override
  public final void onBytesProgress(int type, String key, long downloaded, long total) {}
  
  @Override
  public final void onDownloadComplete(int type, String key)
  {
    if ((panel.downloadData != null) && (panel.downloadData.getLastError() != null) && (panel.downloadData.getDownloadedCount() == type) && (panel.downloadData.getLastError().equals(key))) {
      panel.finish();
    }
  }
  
  @Override
  public final void onDownloadError(int type, String key)
  {
    // An error closes the panel only when it concerns the panel's download.
    if (concernsPanel(type, key)) {
      panel.finish();
    }
  }
  
  @Override
  public final void onDownloadPaused(int type, String key) {}
  
  @Override
  public final void onDownloadRemoved(int type, String key)
  {
    // A removal closes the panel only when it concerns the panel's download.
    if (concernsPanel(type, key)) {
      panel.finish();
    }
  }
  
  @Override
  public final void onDownloadResumed(int type, String key) {}
  
  @Override
  public final void onFileSizeChanged(int type, String key, long size) {}
  
  @Override
  public final void onPercentProgress(int type, String key, int progress)
  {
    if ((panel.downloadData != null) && (panel.downloadData.getLastError() != null) && (panel.downloadData.getDownloadedCount() == type) && (panel.downloadData.getLastError().equals(key)))
    {
      panel.progressBar.setProgress(progress);
      TextView percentView = panel.percentText;
      // Progress is in tenths of a percent, so 457 shows "45.7%".
      String percent = String.valueOf(progress / 10.0F);
      percentView.setText(percent + "%");
    }
  }
  
  @Override
  public final void onReady() {}

  /** Whether type and key are the panel's download's. */
  private boolean concernsPanel(int type, String key)
  {
    return (panel.downloadData != null) && (panel.downloadData.getLastError() != null) && (panel.downloadData.getDownloadedCount() == type) && (panel.downloadData.getLastError().equals(key));
  }
}
