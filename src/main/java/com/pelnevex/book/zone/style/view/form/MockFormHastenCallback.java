/*
 * Adds or refreshes the detail-hasten form of a mock-form tab from a form entity passed in a
 * bundle. MockFormListPullCallback stores an instance as the content layout's tag once a tab's
 * forms load, and the instance reaches the widget through parent.parent.view. The first call
 * creates the form at the top of the content layout; later calls update the widget's existing
 * detailHastenFormView in place.
 */
package com.pelnevex.book.zone.style.view.form;

import com.pelnevex.netprotocol.NdDataConst;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.pelnevex.book.common.ResultCallback;
import com.pelnevex.book.zone.style.view.FormView;
import com.pelnevex.netprotocol.FormEntity;
import com.pelnevex.netprotocol.NdDataConst.FormStyle;

import java.io.Serializable;

final class MockFormHastenCallback implements ResultCallback
{
    private final LinearLayout contentLayout;
    private final Bundle extras;
    final MockFormListPullCallback parent;
    private final int tabIndex;

    MockFormHastenCallback(
        MockFormListPullCallback listPullCallback, int i, Bundle bundle, LinearLayout layout)
    {
        this.parent = listPullCallback;
        this.tabIndex = i;
        this.extras = bundle;
        this.contentLayout = layout;
    }

    @Override
    public final Object run(Bundle bundle)
    {
        if (bundle != null)
        {
            Serializable serializable = bundle.getSerializable("call_back_form_entity");
            // Bundles that are null, lack the entry or hold another type are ignored, and run
            // still returns true.
            if (serializable != null && serializable instanceof FormEntity)
            {
                FormEntity formEntity = (FormEntity) serializable;
                if (this.parent.parent.view.detailHastenFormView == null)
                {
                    if (this.parent.parent.view.styleViewBuilder != null)
                    {
                        FormView formValue = this.parent.parent.view.createTabFormView(
                            this.tabIndex, formEntity, this.extras);
                        if (formValue != null)
                        {
                            // Index 0 puts the new form above the forms that were already loaded.
                            this.contentLayout.addView(formValue, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                            this.parent.parent.view.registerHolder(formValue, 128);
                            // Only a view of style DETAIL_HASTEN is remembered; any other style
                            // leaves the field null, so each later call inserts another view.
                            if (formValue.getStyleType() == NdDataConst.FormStyle.DETAIL_HASTEN)
                            {
                                this.parent.parent.view.detailHastenFormView = (StyleDetailHastenFormView) formValue;
                            }
                        }
                    }
                }
                else
                {
                    this.parent.parent.view.detailHastenFormView.set(formEntity);
                    this.parent.parent.view.detailHastenFormView.refresh();
                }
            }
        }
        return Boolean.valueOf(true);
    }
}
