/*
 * Background loop for a held font size button. While the popup's sizeChanged flag stays true, it
 * posts a what-4 message carrying the button's id to refreshHandler, so the size changes run on
 * the handler's thread.
 */
package com.pelnevex.book.setting.fontsize;

import android.os.Message;
import android.util.Log;
import android.view.View;

// Posts a size step for the held button every 250 ms until it is released.
final class RepeatThread extends Thread
{
  final RepeatTouchListener touchListener;
  private final View view;

  RepeatThread(RepeatTouchListener listener, View view)
  {
    this.touchListener = listener;
    this.view = view;
  }

  @Override
  public final void run()
  {
    // The flag is checked once per 250 ms pass, so a release can be noticed up to 250 ms late; an
    // interrupt only cuts one sleep short, and the loop goes on.
    while (this.touchListener.panel.sizeChanged)
    {
      Message message = Message.obtain();
      message.what = 4;
      message.arg1 = this.view.getId();
      this.touchListener.panel.refreshHandler.sendMessageDelayed(message, 1L);
      try
      {
        Thread.sleep(250L);
      }
      catch (InterruptedException exception)
      {
        exception.printStackTrace();
      }
      Log.e("btn long touch", "yes");
    }
  }
}
