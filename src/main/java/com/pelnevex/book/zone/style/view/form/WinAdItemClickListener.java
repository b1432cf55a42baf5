/*
 * Forwards a page click in the win-ad pager to the widget's style click listener, passing the
 * clicked item's form style and motion URL, the widget and its state bundle.
 */
package com.pelnevex.book.zone.style.view.form;

import com.pelnevex.netprotocol.FormEntity;
import com.pelnevex.book.common.view.OnPageClickListener;
import com.pelnevex.netprotocol.FormEntity.StyleForm;
import com.pelnevex.netprotocol.FormEntity.StyleForm100;

final class WinAdItemClickListener implements OnPageClickListener
{
    final StyleWinAdFormView view;

    WinAdItemClickListener(StyleWinAdFormView winAdFormView)
    {
        this.view = winAdFormView;
    }

    @Override
    public final void onPageClick(int i)
    {
        FormEntity.StyleForm styleForm;
        // The click is ignored without a listener, when the index falls outside the data list,
        // such as index 2 of a 2-item list, or when the item is null.
        if (this.view.onStyleClickListener != null
                && this.view.dataList != null && !this.view.dataList.isEmpty()
                && this.view.dataList.size() > i && i >= 0
                && (styleForm = this.view.dataList.get(i)) != null)
        {
            if (styleForm instanceof FormEntity.StyleForm100)
            {
                FormEntity.StyleForm100 styleForm100 = (FormEntity.StyleForm100) styleForm;
                // history_data is written before the listener runs, so it travels in the same
                // state bundle.
                this.view.stateBundle.putSerializable("history_data", styleForm100.historyData);
            }
            this.view.onStyleClickListener.onStyleClicked(styleForm.getFormStyle(), styleForm.getMotionUrl(), this.view, this.view.stateBundle);
        }
    }
}
