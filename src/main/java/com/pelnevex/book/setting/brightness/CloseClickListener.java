/*
 * Dismisses the brightness panel when its top area is clicked; clicks from any other view are
 * ignored.
 */
package com.pelnevex.book.setting.brightness;

import android.view.View;
import com.pelnevex.book.R;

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
    if (view.getId() == R.id.top_bar)
      this.brightnessPanel.dismiss();
  }
}
