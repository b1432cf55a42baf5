/*
 * Drives the brightness panel from its seek bar: each step of a user drag applies the progress to
 * the screen and refreshes the step buttons, and the level is stored only when the drag ends.
 */
package com.pelnevex.book.setting.brightness;

import android.util.Log;
import android.widget.SeekBar;

import com.pelnevex.book.common.PageScroller;

final class BrightnessSeekListener
  implements SeekBar.OnSeekBarChangeListener
{
  final BrightnessPanel brightnessPanel;

  BrightnessSeekListener(BrightnessPanel panel)
  {
    this.brightnessPanel = panel;
  }

  @Override
  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
  {
    // Changes made by setProgress calls in code are ignored, so the step buttons moving the bar do
    // not apply the level a second time.
    if (fromUser)
    {
      Log.e("percent", Integer.toString(progress));
      PageScroller.setScreenBrightness(this.brightnessPanel.activity, progress);
      BrightnessPanel.updateBrightness(this.brightnessPanel, progress);
    }
  }

  @Override
  public final void onStartTrackingTouch(SeekBar seekBar)
  {
  }

  @Override
  public final void onStopTrackingTouch(SeekBar seekBar)
  {
    BrightnessPanel.setBrightness(seekBar.getProgress());
  }
}
