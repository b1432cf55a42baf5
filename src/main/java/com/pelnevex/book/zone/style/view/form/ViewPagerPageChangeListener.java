/*
 * Page change listener that stores the selected position under the "item_page" key in the owner's
 * StyleView state and shows that page's imageUrls entry as the pager layout title.
 */
package com.pelnevex.book.zone.style.view.form;

import com.pelnevex.book.common.view.PagerChangeListener;
import com.pelnevex.book.zone.style.view.StyleView;

final class ViewPagerPageChangeListener
  implements PagerChangeListener
{
	final StyleViewPagerFormView owner;

  ViewPagerPageChangeListener(StyleViewPagerFormView owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onPageSelected(int position)
  {
    StyleView view = owner.getStyleView();
    if (view != null)
      view.putStateInt("item_page", position);
    // The title is left as it was when the position falls outside imageUrls or the layout or array
    // is null.
    if ((owner.pagerLayout != null) && (owner.imageUrls != null) && (position < owner.imageUrls.length))
      owner.pagerLayout.setTitle(owner.imageUrls[position]);
  }
}
