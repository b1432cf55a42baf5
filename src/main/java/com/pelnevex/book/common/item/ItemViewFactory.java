/*
 * Lets each ShelfItem build its own view from a Context.
 */
package com.pelnevex.book.common.item;

import android.content.Context;
import android.view.View;

/**
 * 产生Item绑定的View
 * 
 */
public interface ItemViewFactory {
	View createView(Context context);
}
