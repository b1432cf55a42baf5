package com.pelnevex.book.zone.style.view.form;

import android.view.View;

final class PageFormRefreshClickListener implements View.OnClickListener
{
    final StyleWidgetPageFormView view;

    PageFormRefreshClickListener(StyleWidgetPageFormView widgetPageFormView)
    {
        this.view = widgetPageFormView;
    }

    @Override
    public final void onClick(View view)
    {
        // Any click shows the previous page of the covers above. The clicked view is not used.
        this.view.showPreviousTopImage();
    }
}
