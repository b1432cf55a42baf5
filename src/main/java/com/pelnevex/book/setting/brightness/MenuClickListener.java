package com.pelnevex.book.setting.brightness;

import android.view.View;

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
    // Every view except 2131297028 and 2131297031 first passes 800 ms to ViewUtils.lockClick,
    // keyed by this menu's hash code.
    if ((view.getId() != 2131297028) && (view.getId() != 2131297031))
      ViewUtils.lockClick(this.menu.hashCode(), 800);
    switch (view.getId())
    {
    case 2131297028:
      this.menu.dismiss();
      this.menu.pageInfo.onClick(view);
      break;
    case 2131297031:
    case 2131297262:
      this.menu.dismiss();
      break;
    case 2131297267:
    case 2131297269:
    case 2131297273:
    case 2131297274:
      this.menu.pageInfo.onClick(view);
      this.menu.hideMenuWithoutAnimation();
      break;
    case 2131297272:
      this.menu.pageInfo.onClick(view);
      this.menu.dismiss();
      // The label is refreshed last, after the click has been forwarded and the menu dismissed.
      this.menu.updateNightModeLabel();
      break;
    case 2131297802:
      this.menu.pageInfo.onClick(view);
      break;
    default:
      this.menu.dismiss();
      this.menu.pageInfo.onClick(view);
      break;
    }
  }
}
