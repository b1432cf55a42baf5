/*
 * Hands a fixed URL to an action dispatcher on every click. The page-form widget's context is cast
 * to Activity, so it must be one or the click throws ClassCastException.
 */
package com.pelnevex.book.zone.style.view.form;

import android.app.Activity;
import android.view.View;

import com.pelnevex.book.zone.ndaction.NdActionDispatcher;

final class PageFormUrlClickListener implements View.OnClickListener
{
    private final String url;
    final StyleWidgetPageFormView view;


    PageFormUrlClickListener(StyleWidgetPageFormView widgetPageFormView, String url)
    {
        this.view = widgetPageFormView;
        this.url = url;
    }

    @Override
    public final void onClick(View view)
    {
        NdActionDispatcher.create((Activity) this.view.getContext()).handleUrl(this.url, true);
    }
}
