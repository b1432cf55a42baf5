/*
 * Applies the result of a read-user action to the detail web view. Success marks the praise state
 * as set and failure marks it as unset. Either way the count string is updated and the view is
 * refreshed.
 */
package com.pelnevex.book.zone.style.view.form;

import com.pelnevex.book.zone.ndaction.ReaduserdoNdCallback;
import com.pelnevex.netprotocol.NdActionData;

final class ReadUserActionCallback implements ReaduserdoNdCallback{
    final StyleDetailWebFormView view;
    private final String fallbackText;

    ReadUserActionCallback(StyleDetailWebFormView view, String fallbackText) {
        this.view = view;
        this.fallbackText = fallbackText;
	}

	@Override
	public void onReadUserDoSuccess(NdActionData data) {
		String countString = fallbackText;
		// A non-null result always supplies the count string, even when its actionNewCountString
		// is null. The fallback text is used only for a null result.
		if (data != null) {
			countString = data.actionNewCountString;
		}
		StyleDetailWebFormView.updatePraiseState(view, true, countString);
		view.refreshAfterAction();
	}
	
	@Override
	public void onReadUserDoFail(NdActionData data) {
		String countString = fallbackText;
		if (data != null) {
			countString = data.actionNewCountString;
		}
		StyleDetailWebFormView.updatePraiseState(view, false, countString);
		view.refreshAfterAction();
	}
}
