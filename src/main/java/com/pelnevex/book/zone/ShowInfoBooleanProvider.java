package com.pelnevex.book.zone;

import com.pelnevex.book.common.view.Validator;

/**
 * Validation passes exactly when the activity has its needAppendSessionId flag set.
 */
final class ShowInfoBooleanProvider implements Validator {
    final ShowInfoBrowserActivity activity;

    ShowInfoBooleanProvider(ShowInfoBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
	public final boolean isValid() {
		return activity.needAppendSessionId;
	}

}
