/*
 * A plain View that accepts skin color filters through ColorFilterable but ignores them, so
 * skinning code can treat it like other filterable views without changing how it draws.
 */
package com.pelnevex.book.common.view;

import android.content.Context;
import android.graphics.ColorFilter;
import android.util.AttributeSet;
import android.view.View;

import com.pelnevex.book.util.skin.ColorFilterable;

public class SuperView extends View implements ColorFilterable {
	public SuperView(final Context context) {
		this(context, null, 0);
	}

	public SuperView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SuperView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setColorFilter(ColorFilter filter) {
	}
}
