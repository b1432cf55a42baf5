/*
 * Handles a click on a form element by reporting its style, motion URL, anchor view and a copy of
 * the form view's state to the form view's style click listener, then always running the optional
 * extra click listener.
 */
package com.pelnevex.book.zone.style.view;

import android.os.Bundle;
import android.view.View;

import com.pelnevex.netprotocol.FormEntity.StyleForm;
import com.pelnevex.netprotocol.NdDataConst.FormStyle;

final class FormClickListener implements View.OnClickListener {

	public FormClickListener(FormView formView, View view,FormStyle style, StyleForm styleForm, View.OnClickListener onClickListener) {
		// bypassCheck defaults to false, so the form view's press confirmation is required.
		this(formView, view, style, styleForm, onClickListener, false);
	}

	public FormClickListener(FormView formView, View view, FormStyle style, StyleForm styleForm, View.OnClickListener onClickListener, boolean bypassCheck) {
		this.formView = formView;
		this.anchorView = view;
		this.style = style;
		this.form = styleForm;
		this.extras = null;
		this.clickListener = onClickListener;
		this.bypassCheck = bypassCheck;
	}

	private View anchorView;
	final FormView formView;
	private FormStyle style;
	private StyleForm form;
	private Bundle extras;
	private View.OnClickListener clickListener;
	private boolean bypassCheck;

	@Override
	public final void onClick(View v) {
		// The report needs a listener and a form, plus either a styleView whose pressConfirmed is
		// set or bypassCheck; otherwise only the extra listener runs.
		if (this.formView.onStyleClickListener != null && this.form != null
				 && (this.formView.styleView != null && this.formView.styleView.pressConfirmed
				|| this.bypassCheck)) {
			// Copies stateBundle so entries the receiver adds, or merged extras, do not change the
			// form view's own bundle.
			Bundle args = new Bundle(this.formView.stateBundle);
			if (this.extras != null) args.putAll(this.extras);

			String motionUrl = this.form.getMotionUrl();		
			
			this.formView.onStyleClickListener.onStyleClicked(this.style, motionUrl, this.anchorView, args);
		}
		if (this.clickListener != null) this.clickListener.onClick(v);
	}

}
