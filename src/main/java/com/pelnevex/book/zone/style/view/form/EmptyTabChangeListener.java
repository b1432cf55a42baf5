/*
 * Receives a second click on the tab that is already selected and ignores it, so a repeated tap
 * changes nothing on the mock-form widget.
 */
package com.pelnevex.book.zone.style.view.form;

import com.pelnevex.book.common.view.OnTabClickAgainListener;
import com.pelnevex.book.common.view.TabGroup;

final class EmptyTabChangeListener implements OnTabClickAgainListener
{
    final StyleWidgetMockFormView view;

    EmptyTabChangeListener(StyleWidgetMockFormView widgetMockFormView)
    {
        this.view = widgetMockFormView;
    }

    @Override
    public final void onTabClickAgain(TabGroup tabLayout, int tabIndex)
    {
    }
}
