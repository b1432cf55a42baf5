/*
 * On any click, creates an action dispatcher for the mock-form widget's host activity and calls
 * its startPayment, without looking at which view was clicked.
 */
package com.pelnevex.book.zone.style.view.form;

import android.view.View;

import com.pelnevex.book.zone.ndaction.NdActionDispatcher;

final class MockFormOpenClickListener implements View.OnClickListener
{
    final StyleWidgetMockFormView view;

    MockFormOpenClickListener(StyleWidgetMockFormView widgetMockFormView)
    {
        this.view = widgetMockFormView;
    }

    @Override
    public final void onClick(View async)
    {
        NdActionDispatcher.create(this.view.getHostActivity()).startPayment();
    }
}
