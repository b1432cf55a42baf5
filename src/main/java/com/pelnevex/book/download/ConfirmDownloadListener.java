/*
 * Dialog button handler that passes its stored activity and URL to NetworkState.download, then
 * dismisses the dialog that was clicked.
 */
package com.pelnevex.book.download;

import android.app.Activity;
import android.content.DialogInterface;

final class ConfirmDownloadListener implements DialogInterface.OnClickListener {

  private final Activity activity;

  private final String url;

  ConfirmDownloadListener(Activity activity, String url) {
    this.activity = activity;
    this.url = url;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    NetworkState.download(activity, url);
    dialog.dismiss();
  }
}
