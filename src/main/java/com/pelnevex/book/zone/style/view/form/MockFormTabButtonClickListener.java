/*
 * Handles a click on a form's tab button by marking the widget's state bundle for a data change
 * and passing the button action to the style click listener.
 */
package com.pelnevex.book.zone.style.view.form;

import android.view.View;

import com.pelnevex.book.zone.style.view.KeywordsFlow;
import com.pelnevex.netprotocol.FormEntity;

final class MockFormTabButtonClickListener implements View.OnClickListener
{
    private final FormEntity entity;
    final StyleWidgetMockFormView view;


    MockFormTabButtonClickListener(StyleWidgetMockFormView widgetMockFormView, FormEntity entity2)
    {
        this.view = widgetMockFormView;
        this.entity = entity2;
    }

    @Override
    public final void onClick(View async)
    {
        // KeywordsFlow.flowCount is compared as a millisecond timestamp: a click within 900 ms of
        // it, say 500 ms later, is dropped.
        if (System.currentTimeMillis() - KeywordsFlow.flowCount < 900)
        {
            return;
        }
        if (this.view.stateBundle != null)
        {
            this.view.stateBundle.putInt("data_chang", 1);
            this.view.stateBundle.putString("url_data_chang", this.entity.tabButtonAction);
            this.view.stateBundle.putInt("data_opt", 2);
            this.view.stateBundle.putBoolean("is_request_layout", true);
        }
        // If the state bundle is null the listener is still called, with null as the bundle.
        if (this.view.onStyleClickListener != null)
        {
            this.view.onStyleClickListener.onStyleClicked(this.entity.style, this.entity.tabButtonAction,
                    this.view.getStyleView(), this.view.stateBundle);
        }
    }
}
