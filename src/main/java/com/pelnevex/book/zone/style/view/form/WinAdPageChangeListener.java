/*
 * Records the newly shown pager page under item_page in the style view's state and, when a title
 * exists for that index, shows it on the pager layout; index 3 with 3 titles keeps the old title.
 */
package com.pelnevex.book.zone.style.view.form;

import com.pelnevex.book.common.view.PagerChangeListener;
import com.pelnevex.book.zone.style.view.StyleView;

final class WinAdPageChangeListener implements PagerChangeListener
{
    final StyleWinAdFormView view;

    WinAdPageChangeListener(StyleWinAdFormView winAdFormView)
    {
        this.view = winAdFormView;
    }

    @Override
    public final void onPageChanged(int i)
    {
        StyleView styleView = this.view.getStyleView();
        if (styleView != null)
        {
            styleView.putStateInt("item_page", i);
        }
        if (this.view.pagerLayout != null && this.view.titles != null && i < this.view.titles.length)
        {
            this.view.pagerLayout.setTitle(this.view.titles[i]);
        }
    }
}
