/*
 * Makes a font size button repeat while held. A press marks the view pressed, sets sizeChanged and
 * starts a RepeatThread. A release or cancel clears both and sends textSizeChange to the text
 * panel, so the panel gets one notification per hold.
 */
package com.pelnevex.book.setting.fontsize;

import android.view.MotionEvent;
import android.view.View;

import com.pelnevex.book.bookread.text.textpanel.TextPanelAction;

final class RepeatTouchListener implements View.OnTouchListener
{
  final FontSizePopup panel;

  RepeatTouchListener(FontSizePopup popup)
  {
    this.panel = popup;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    // Actions other than down, up and cancel, such as move, are consumed and do nothing.
    if (event.getAction() == MotionEvent.ACTION_DOWN)
    {
      view.setPressed(true);
      this.panel.sizeChanged = true;
      RepeatThread repeatThread = new RepeatThread(this, view);
      repeatThread.start();
    }
    else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
    {
      view.setPressed(false);
      this.panel.sizeChanged = false;
      this.panel.textPanel.onAction(TextPanelAction.textSizeChange);
    }
    return true;
  }
}
