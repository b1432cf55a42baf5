package com.pelnevex.book.setting.brightness;

import android.view.View;

import com.pelnevex.book.R;
import com.pelnevex.book.common.PageScroller;
import com.pelnevex.book.setting.SettingManager;

final class AutoBrightnessClickListener
  implements View.OnClickListener
{
  final BrightnessPanel brightnessPanel;

  AutoBrightnessClickListener(BrightnessPanel panel)
  {
    this.brightnessPanel = panel;
  }

  @Override
  public final void onClick(View view)
  {
    switch (view.getId())
    {
    case R.id.btn_system_bright:
    {
      // The label's selected state is the toggle. The manual controls get the opposite enabled
      // state, then the choice is stored and applied to the activity.
      boolean selected = !this.brightnessPanel.autoBrightnessText.isSelected();
      this.brightnessPanel.autoBrightnessText.setSelected(selected);
      this.brightnessPanel.setControlsEnabled(!selected);
      SettingManager.getInstance().setAutoBrightness(selected);
      PageScroller.setAutoBrightness(this.brightnessPanel.activity, selected);
      break;
    }
    default:
      break;
    }
  }
}
