/*
 * Lowers brightness by ten per click, stores it, moves the seek bar, and refreshes the buttons and
 * the screen.
 */
package com.pelnevex.book.setting.brightness;

import android.view.View;

final class DecreaseClickListener
  implements View.OnClickListener
{
  final BrightnessPanel brightnessPanel;

  DecreaseClickListener(BrightnessPanel panel)
  {
    this.brightnessPanel = panel;
  }

  @Override
  public final void onClick(View view)
  {
    int brightness = this.brightnessPanel.getBrightness() - 10;
    // Floors the level at 0: a level of 5 gives -5, which is stored as 0.
    if (brightness <= 0)
      brightness = 0;
    BrightnessPanel.setBrightness(brightness);
    if (this.brightnessPanel.brightnessBar != null)
      this.brightnessPanel.brightnessBar.setProgress(brightness);
    BrightnessPanel.updateBrightness(this.brightnessPanel, brightness);
  }
}
