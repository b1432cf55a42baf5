/*
 * Reports a click on a rank list entry as a RANK_LIST style, using the stored name as the data.
 * The stored TextView is passed as the source, not the clicked view. Nothing happens while no
 * listener is set.
 */
package com.pelnevex.book.zone.style.view.form;

import android.view.View;
import android.widget.TextView;

import com.pelnevex.netprotocol.NdDataConst.FormStyle;

final class RankListEntryClickListener implements View.OnClickListener {
    final StyleRankListFormView view;
    private final String name;
    private final TextView textView;

    RankListEntryClickListener(StyleRankListFormView view, String tag,
                               TextView textView) {
        this.view = view;
        this.name = tag;
        this.textView = textView;

    }

    @Override
    public void onClick(View v) {
        if (view.onStyleClickListener != null) {
            view.onStyleClickListener.onStyleClicked(
                    FormStyle.RANK_LIST,
                    name,
                    textView,
                    view.stateBundle);
        }
    }
}
