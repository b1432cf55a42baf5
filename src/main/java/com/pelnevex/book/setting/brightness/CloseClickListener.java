package com.pelnevex.book.setting.brightness;

import android.view.View;

final class CloseClickListener
  implements View.OnClickListener
{
  final BrightnessPanel brightnessPanel;

  CloseClickListener(BrightnessPanel panel)
  {
    this.brightnessPanel = panel;
  }

  @Override
  public final void onClick(View view)
  {
    // Only this id dismisses the panel. Clicks on any other view are ignored.
    if (view.getId() == 2131296719)
      this.brightnessPanel.dismiss();
  }
}
