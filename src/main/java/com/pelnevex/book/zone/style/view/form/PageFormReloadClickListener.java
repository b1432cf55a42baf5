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
        // Any click shows the next page of the covers above. The clicked view is not used.
        this.view.showNextTopImage();
    }
}
