/*
 * Handler behind BrightnessPanel.scheduleHide: message 1635 is consumed with no action, and any
 * other message is passed to the base Handler.
 */
package com.pelnevex.book.setting.brightness;

import android.os.Handler;
import android.os.Message;

final class PanelMessageHandler extends Handler
{
  final BrightnessPanel brightnessPanel;

  PanelMessageHandler(BrightnessPanel panel)
  {
    this.brightnessPanel = panel;
  }

  @Override
  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 1635:
      // the hide timer message needs no further handling
      break;
    default:
      super.handleMessage(message);
      break;
    }
  }
}
