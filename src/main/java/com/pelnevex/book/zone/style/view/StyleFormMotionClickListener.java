/*
 * Reports a click on a form to the super style view's style click listener with the form's motion
 * URL, the given style and anchor, and the view's stateBundle. Unlike FormClickListener it needs
 * no press confirmation and passes the bundle itself, not a copy.
 */
package com.pelnevex.book.zone.style.view;

import android.view.View;

import com.pelnevex.netprotocol.FormEntity.StyleForm;
import com.pelnevex.netprotocol.NdDataConst.FormStyle;

final class StyleFormMotionClickListener implements View.OnClickListener {

	StyleFormMotionClickListener(SuperStyleView superStyleView, StyleForm styleForm, FormStyle formStyle, View view) {
		this.superView = superStyleView;
		this.form = styleForm;
		this.style = formStyle;
		this.anchor = view;
	}

	private final FormStyle style;
	private final StyleForm form;
	final SuperStyleView superView;
	private final View anchor;

	@Override
	public final void onClick(View v) {
		if (this.superView.onStyleClickListener != null
				&& this.form != null) {
			String motionUrl = this.form.getMotionUrl();
			
			this.superView.onStyleClickListener.onStyleClicked(this.style, motionUrl, this.anchor, this.superView.stateBundle);
		}
	}

}
