/*
 * Callback that receives a progress value as a single int.
 */
package com.pelnevex.book.download;

public interface ProgressListener {
  void onProgress(int progress);
}
