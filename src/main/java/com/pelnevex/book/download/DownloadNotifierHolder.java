/*
 * Holds the single DownloadNotifier, which is created when this class is first loaded.
 */
package com.pelnevex.book.download;

final class DownloadNotifierHolder
{
  static final DownloadNotifier instance = new DownloadNotifier();
}
