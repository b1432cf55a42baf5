/*
 * Links BookMenu's progress bar to the reading position: while the bar moves, the label shows its
 * per-mille progress as a percent, and on release the text panel jumps there.
 */
package com.pelnevex.book.setting.brightness;

import android.view.View;
import android.widget.SeekBar;
import com.pelnevex.book.R;

final class MenuSeekListener
  implements SeekBar.OnSeekBarChangeListener
{
  final BookMenu menu;

  MenuSeekListener(BookMenu menu)
  {
    this.menu = menu;
  }

  @Override
  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
  {
    // Example: progress 375 of 1000 shows "37.5%".
    this.menu.setBrightness(seekBar.getProgress() / 10.0F, false);
    this.menu.brightnessPanel.findViewById(R.id.b_menu_progress_layout).setVisibility(View.VISIBLE);
  }

  @Override
  public final void onStartTrackingTouch(SeekBar seekBar)
  {
  }

  @Override
  public final void onStopTrackingTouch(SeekBar seekBar)
  {
    // Progress 375 becomes 0.375 for jumpToPosition, and the new state lets the progress button
    // jump back.
    this.menu.textPanel.jumpToPosition(seekBar.getProgress() / 1000.0F);
    this.menu.setState(BrightnessMode.enableJumpPrev);
  }
}
