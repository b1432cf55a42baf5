package com.pelnevex.book.zone.style.view.form;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.style.view.FormView;
import com.pelnevex.netprotocol.NdDataConst;

/**
 * 间隔线: an empty gap between two forms.
 */
public class StyleSpaceFormView extends FormView {

	public StyleSpaceFormView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StyleSpaceFormView(Context context) {
		super(context);
	}

	@Override
	public final Enum<?> getStyleType() {
		return NdDataConst.FormStyle.SPACE;
	}

	@Override
	public final <E> void onPrepareData(E data, Bundle extras) {
		super.onPrepareData(data, extras);
		View space = new View(getContext());
		attachContent(space, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				ViewUtils.dipToPx(10.0F)));
	}
}
