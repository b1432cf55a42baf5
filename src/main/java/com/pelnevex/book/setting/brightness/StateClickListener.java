/*
 * Handles the reading menu's progress button. A tap jumps in the direction the BookMenu state
 * names and then flips the state, so repeated taps alternate between previous and next jumps. In
 * disableStateChange, the state the menu starts in and returns to in prepare, taps do nothing.
 */
package com.pelnevex.book.setting.brightness;

import android.view.View;
import com.pelnevex.book.R;

final class StateClickListener
  implements View.OnClickListener
{
  /**
   * This class's own lazily built copy of the state table, separate from BookMenu's.
   */
  private static int[] stateOrdinals;
  final BookMenu menu;

  StateClickListener(BookMenu menu)
  {
    this.menu = menu;
  }

  // Maps each state to a fixed index for the switch statement.
  private static int[] getStateOrdinals()
  {
    int[] ordinals = stateOrdinals;
    if (ordinals == null)
    {
      ordinals = new int[BrightnessMode.values().length];
      try
      {
        ordinals[BrightnessMode.disableStateChange.ordinal()] = 1;
      }
      catch (NoSuchFieldError error)
      {
      }
      try
      {
        ordinals[BrightnessMode.enableJumpPrev.ordinal()] = 2;
      }
      catch (NoSuchFieldError error)
      {
      }
      try
      {
        ordinals[BrightnessMode.enableJumpToNext.ordinal()] = 3;
      }
      catch (NoSuchFieldError error)
      {
      }
      stateOrdinals = ordinals;
    }
    return ordinals;
  }

  @Override
  public final void onClick(View view)
  {
    switch (view.getId())
    {
    case R.id.b_menu_progress_btn:
      // Example: after a drag the state is enableJumpPrev, which maps to 2, so a tap calls
      // jumpToPrevious and the following tap calls jumpToNext.
      switch (getStateOrdinals()[this.menu.state.ordinal()])
      {
      case 2:
        this.menu.textPanel.jumpToPrevious();
        this.menu.setState(BrightnessMode.enableJumpToNext);
        return;
      case 3:
        this.menu.textPanel.jumpToNext();
        this.menu.setState(BrightnessMode.enableJumpPrev);
        return;
      default:
        return;
      }
    default:
      break;
    }
  }
}
