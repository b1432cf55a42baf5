/*
 * A tab listener whose onTabClickAgain has an empty body, so a repeated click on a tab does
 * nothing.
 */
package com.pelnevex.book.zone.style.view;

import com.pelnevex.book.common.view.OnTabClickAgainListener;
import com.pelnevex.book.common.view.TabGroup;

final class EmptyTabListener implements OnTabClickAgainListener {
    final StyleView view;

    EmptyTabListener(StyleView view) {
        this.view = view;
    }

    @Override
    public final void onTabClickAgain(TabGroup tabGroup, int i) {
    }
}
