/*
 * Hides BookMenu's guide overlay when it is tapped; BookMenu's constructor attaches this listener
 * to the overlay itself.
 */
package com.pelnevex.book.setting.brightness;

import android.view.View;

final class HideGuideClickListener
  implements View.OnClickListener
{
  final BookMenu menu;

  HideGuideClickListener(BookMenu menu)
  {
    this.menu = menu;
  }

  @Override
  public final void onClick(View view)
  {
    this.menu.guideOverlay.setVisibility(View.GONE);
  }
}
