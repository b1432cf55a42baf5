package com.pelnevex.book.zone.style.view.form;

import android.view.View;

final class PageFormReloadClickListener implements View.OnClickListener
{
    final StyleWidgetPageFormView view;


    PageFormReloadClickListener(StyleWidgetPageFormView widgetPageFormView)
    {
        this.view = widgetPageFormView;
    }

    @Override
    public final void onClick(View view)
    {
        // Any click reloads the page. The clicked view is not used.
        this.view.reloadPage();
    }
}
