/*
 * Removes a selected search-filter tag when it is clicked. The tag's SearchFilterInfo is
 * deselected, its view is removed from its parent and unregistered from the form view with type 8,
 * and the parent is hidden once it has no children left. Finally the style layout is refreshed
 * with the tag's href removed from its parameters.
 */
package com.pelnevex.book.zone.style.view.form;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.pelnevex.book.zone.style.view.StyleLayout;
import com.pelnevex.netprotocol.NdSearchFilterData;

final class SearchFilterTagClickListener implements View.OnClickListener {

    /**
     * wrapped StyleWinMixFormView
     */
    final StyleWinMixFormView formView;

    SearchFilterTagClickListener(StyleWinMixFormView winMixFormView) {
        formView = winMixFormView;
    }

    @Override
    public final void onClick(View v) {
        Object tag = v.getTag();
        // Views whose tag is not a SearchFilterInfo are left alone and trigger no refresh.
        if ((null != tag) && (tag instanceof NdSearchFilterData.SearchFilterInfo)) {
            NdSearchFilterData.SearchFilterInfo fd = (NdSearchFilterData.SearchFilterInfo)tag;
            fd.isSelected = false;
            // 移除
            ViewParent parent = v.getParent();
            if ((null != parent) && (parent instanceof ViewGroup)) {
                ViewGroup vg = (ViewGroup)parent;
                vg.removeView(v);
                formView.unregisterHolder(v, 8);

                // 标签个数为0时，隐藏组合tag，
                if (vg.getChildCount() == 0) {
                    vg.setVisibility(View.GONE);
                }
            }

            // 刷新
            StyleLayout sl = formView.getStyleLayout();
            if (null != sl) {
                sl.refreshRemovingParams(new String[] {
                    fd.href,
                });
            }
        }
    }
}
