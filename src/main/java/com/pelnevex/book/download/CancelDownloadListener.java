/*
 * Dialog button handler whose only action is to cancel the dialog it belongs to.
 */
package com.pelnevex.book.download;

import android.content.DialogInterface;

final class CancelDownloadListener implements DialogInterface.OnClickListener {

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
  }
}
