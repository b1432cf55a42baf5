/*
 * Handles the font size popup's messages. A message with what 1, posted by TickTask, adds one to
 * pendingCount. A message with what 4, posted by RepeatThread with the button id in arg1, steps
 * textSize by one within 12 to 60 and saves it.
 */
package com.pelnevex.book.setting.fontsize;

import android.os.Handler;
import android.os.Message;
import com.pelnevex.book.R;

final class FontSizeHandler extends Handler
{
  final FontSizePopup panel;

  FontSizeHandler(FontSizePopup popup)
  {
    this.panel = popup;
  }

  @Override
  public final void handleMessage(Message message)
  {
    super.handleMessage(message);
    if (message.what == 1)
    {
      FontSizePopup popup = this.panel;
      popup.pendingCount = (popup.pendingCount + 1);
      int count = this.panel.pendingCount;
    }
    else if (message.what == 4)
    {
      if (message.arg1 == R.id.fontsize_up_btn)
      {
        // At 60 the next size, 61, is over the limit, so nothing changes and nothing is saved;
        // below 60 the size rises by one.
        if (1 + this.panel.textSize <= 60)
        {
          FontSizePopup popup = this.panel;
          popup.textSize = (1 + popup.textSize);
          if (this.panel.textSize > 60)
            this.panel.textSize = 60;
          this.panel.saveTextSize();
        }
      }
      else if ((message.arg1 == R.id.fontsize_down_btn) && (this.panel.textSize - 1 >= 12))
      {
        // Down steps only when the result stays at or above 12, so a size of 12 stays 12.
        FontSizePopup popup = this.panel;
        popup.textSize = (-1 + popup.textSize);
        if (this.panel.textSize < 12)
          this.panel.textSize = 12;
        this.panel.saveTextSize();
      }
    }
  }
}
