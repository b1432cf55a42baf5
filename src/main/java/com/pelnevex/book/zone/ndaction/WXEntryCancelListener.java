/*
 * Dialog button handler for WXEntryNdAction. It only dismisses the dialog, so no cancel listener
 * runs.
 */
package com.pelnevex.book.zone.ndaction;

import android.content.DialogInterface;

final class WXEntryCancelListener implements DialogInterface.OnClickListener
{
  final WXEntryNdAction action;

  WXEntryCancelListener(WXEntryNdAction action)
  {
    this.action = action;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
