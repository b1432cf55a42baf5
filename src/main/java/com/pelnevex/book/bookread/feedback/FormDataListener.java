/*
 * Keeps the feedback screen's title in step with the style layout's form data. Loaded data
 * supplies the title, and cleared data falls back to a fixed resource string; both then refresh
 * the title view.
 */
package com.pelnevex.book.bookread.feedback;

import com.pelnevex.book.R;
import com.pelnevex.book.zone.style.view.StyleDataCallback;
import com.pelnevex.netprotocol.NdStyleFormData;

final class FormDataListener implements StyleDataCallback {
	final ReadFeedbackActivity activity;

	FormDataListener(ReadFeedbackActivity readFeedbackActivity) {
		this.activity = readFeedbackActivity;
	}

	@Override
	public final void onFormDataLoaded(NdStyleFormData formData) {
		if (formData != null) {
			activity.title = formData.title;
			activity.updateTitle();
		}
	}

	@Override
	public final void onFormDataCleared() {
		activity.title = activity.getResources().getString(
				R.string.rate_title_no_info);
		activity.updateTitle();
	}
}
