/*
 * Dialog button handler for ThirdAppNdAction. It only dismisses the dialog, so no cancel listener
 * runs.
 */
package com.pelnevex.book.zone.ndaction;

import android.content.DialogInterface;

final class ThirdAppCancelListener implements DialogInterface.OnClickListener
{
  final ThirdAppNdAction action;

  ThirdAppCancelListener(ThirdAppNdAction action)
  {
    this.action = action;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
