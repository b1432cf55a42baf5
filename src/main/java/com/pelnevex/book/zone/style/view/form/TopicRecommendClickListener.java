/*
 * Handles a click on a history-read entry. A topic recommendation passes its id and title to
 * StyleHistoryReadFormView.onRecommendSelected, and any other entry opens its href from the host
 * activity.
 */
package com.pelnevex.book.zone.style.view.form;

import android.view.View;

import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.netprotocol.FormEntity;

final class TopicRecommendClickListener implements View.OnClickListener {
    final StyleHistoryReadFormView view;
	private final FormEntity.StyleForm26 form;

	 TopicRecommendClickListener(
			 StyleHistoryReadFormView view,
			FormEntity.StyleForm26 form) {
		 this.view = view;
		this.form = form;
	}

    @Override
    public void onClick(View v) {
        if (form.isTopicRecommend) {
            StyleHistoryReadFormView.onRecommendSelected(
                    view, form.id, form.title);
        } else {
        	ViewUtils.openHref(view.getHostActivity(), form.href);
        }
    }
}
