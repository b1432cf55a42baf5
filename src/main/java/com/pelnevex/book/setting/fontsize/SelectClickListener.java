/*
 * Single-choice handler for the page-turn options: the clicked view becomes selected and the
 * previous choice is deselected. The id sets page turn mode 0, 1 or 2 in the popup's settings,
 * with page animation on for 3D and cover and off for none.
 */
package com.pelnevex.book.setting.fontsize;

import android.view.View;
import com.pelnevex.book.R;

final class SelectClickListener
  implements View.OnClickListener
{
  final FontSizePopup panel;

  SelectClickListener(FontSizePopup popup)
  {
    this.panel = popup;
  }

  @Override
  public final void onClick(View view)
  {
    view.setSelected(true);
    // Clicking the option that is already selected keeps it selected.
    if ((this.panel.selectedPageTurnView != null) && (this.panel.selectedPageTurnView != view))
      this.panel.selectedPageTurnView.setSelected(false);
    this.panel.selectedPageTurnView = view;
    switch (view.getId())
    {
    case R.id.page_turn_3d:
      this.panel.settings.setPageAnimationEnabled(true);
      this.panel.settings.setPageTurnMode(0);
      break;
    case R.id.page_turn_cover:
      this.panel.settings.setPageAnimationEnabled(true);
      this.panel.settings.setPageTurnMode(1);
      break;
    case R.id.page_turn_none:
      this.panel.settings.setPageAnimationEnabled(false);
      this.panel.settings.setPageTurnMode(2);
      break;
    default:
      break;
    }
  }
}
