package com.elvedor.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * A dialog without title that shows the given view.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, View contentView) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(contentView);
		setCanceledOnTouchOutside(true);
	}
}
