/*
 * Saves the hero area pager's current page into the owning style view's state under item_page.
 * Nothing is stored when the form view has no style view.
 */
package com.pelnevex.book.zone.style.view.form;

import com.pelnevex.book.common.view.PagerChangeListener;
import com.pelnevex.book.zone.style.view.StyleView;

final class HeroAreaPageChangeListener implements PagerChangeListener {

    final HeroAreaMoreFormView formView;

    HeroAreaPageChangeListener(HeroAreaMoreFormView heroAreaMoreFormView) {
        formView = heroAreaMoreFormView;
    }

    @Override
    public void onPageChanged(int position) {

        StyleView sv =formView.getStyleView();
        if (sv != null) {
            sv.putStateInt("item_page", position);
        }
    }
}
