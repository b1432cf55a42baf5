/*
 * Timer task that posts a message with what 1 to the popup's refreshHandler, which counts it in
 * pendingCount on the handler's thread.
 */
package com.pelnevex.book.setting.fontsize;

import android.os.Message;

import java.util.TimerTask;

final class TickTask extends TimerTask
{
  final FontSizePopup panel;

  TickTask(FontSizePopup popup)
  {
    this.panel = popup;
  }

  @Override
  public final void run()
  {
    Message message = new Message();
    message.what = 1;
    this.panel.refreshHandler.sendMessage(message);
  }
}
