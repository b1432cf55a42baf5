/*
 * Fills the COMMENT_APPROVE form slot with an empty vertical container. For FormEntity data, the
 * container is created once and then reused, the owning StyleView's setDriverVisibility is called
 * with GONE, and the container is attached. Any other data attaches null. onBindData does nothing,
 * so the container never receives children here.
 */
package com.pelnevex.book.zone.style.view.form;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pelnevex.book.zone.style.view.FormView;
import com.pelnevex.book.zone.style.view.StyleView;
import com.pelnevex.netprotocol.FormEntity;
import com.pelnevex.netprotocol.NdDataConst.FormStyle;

public class StyleCommentApproveFormView extends FormView {

    public StyleCommentApproveFormView(Context context) {
        this(context, null);
    }
    public StyleCommentApproveFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Enum<?> getStyleType(){
        return FormStyle.COMMENT_APPROVE;
    }

    @Override
    public final <E> void onPrepareData(E data, Bundle savedState) {
        super.onPrepareData(data, savedState);

        View view = null;
        if(null != data && data instanceof FormEntity){
            // Unlike the chart view, the container is built only on the first call and kept
            // afterwards.
            if(null == container) {
                container = new LinearLayout(getContext());
                container.setOrientation(LinearLayout.VERTICAL);
            }

            StyleView styleView = getStyleView();
            if(null != styleView){
                styleView.setDriverVisibility(View.GONE);
            }
            view = container;
        }

        attachContent(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public final <E> void onBindData(E data, Bundle savedState) {
    }

    private LinearLayout container;

}
