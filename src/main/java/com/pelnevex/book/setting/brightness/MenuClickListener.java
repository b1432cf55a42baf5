/*
 * Routes BookMenu's button clicks. Each id decides whether the menu is dismissed, hidden without
 * animation or left open, and whether the click is passed on to the menu's pageInfo listener.
 */
package com.pelnevex.book.setting.brightness;

import android.view.View;

import com.pelnevex.book.R;
import com.pelnevex.book.util.ViewUtils;

final class MenuClickListener
  implements View.OnClickListener
{
  final BookMenu menu;

  MenuClickListener(BookMenu menu)
  {
    this.menu = menu;
  }

  @Override
  public final void onClick(View view)
  {
    // Every id except top_back and middle_view first calls ViewUtils.lockClick with the menu's
    // hash code and 800.
    if ((view.getId() != R.id.top_back) && (view.getId() != R.id.middle_view))
      ViewUtils.lockClick(this.menu.hashCode(), 800);
    switch (view.getId())
    {
    case R.id.top_back:
      this.menu.dismiss();
      // The menu is dismissed before the click is passed on, and passing it on needs pageInfo to
      // be set.
      this.menu.pageInfo.onClick(view);
      break;
    case R.id.middle_view:
    case R.id.middle_view1:
      this.menu.dismiss();
      break;
    case R.id.b_menu_pre_btn:
    case R.id.b_menu_next_btn:
    case R.id.b_menu_play_btn:
    case R.id.b_menu_comment_btn:
      this.menu.pageInfo.onClick(view);
      this.menu.hideMenuWithoutAnimation();
      break;
    case R.id.b_menu_day_btn:
      this.menu.pageInfo.onClick(view);
      this.menu.dismiss();
      // Relabels after forwarding, because the day button's icon and label follow the current
      // night-mode setting.
      this.menu.updateNightModeLabel();
      break;
    // The download click is passed on, but the menu stays open.
    case R.id.txt_download:
      this.menu.pageInfo.onClick(view);
      break;
    default:
      this.menu.dismiss();
      this.menu.pageInfo.onClick(view);
      break;
    }
  }
}
