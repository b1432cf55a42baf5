/*
 * Raises brightness by ten per click, capped at 255, then stores, shows and applies it the same
 * way DecreaseClickListener does.
 */
package com.pelnevex.book.setting.brightness;

import android.view.View;

final class IncreaseClickListener
  implements View.OnClickListener
{
  final BrightnessPanel brightnessPanel;

  IncreaseClickListener(BrightnessPanel panel)
  {
    this.brightnessPanel = panel;
  }

  @Override
  public final void onClick(View view)
  {
    int brightness = 255;
    int raised = this.brightnessPanel.getBrightness() + 10;
    // Example: 250 + 10 = 260 is not below 255, so 255 is used.
    if (raised < 255)
      brightness = raised;
    BrightnessPanel.setBrightness(brightness);
    if (this.brightnessPanel.brightnessBar != null)
      this.brightnessPanel.brightnessBar.setProgress(brightness);
    BrightnessPanel.updateBrightness(this.brightnessPanel, brightness);
    // updateBrightness restarts the hide timer only when both buttons exist; this call restarts it
    // in every case.
    this.brightnessPanel.scheduleHide();
  }
}
