/*
 * Accepts only activities whose reported type is text_view; VisibilityHandler uses it to decide
 * whether the eye-strain tip is shown.
 */
package com.pelnevex.book.bookread;

import com.pelnevex.book.ActivityType;
import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.common.ActivityFilter;

final class TextViewTypeFilter implements ActivityFilter
{
	final VisibilityHandler parent;
	
	TextViewTypeFilter(final VisibilityHandler p)
	{
		parent = p;
	}

	@Override
	public final boolean accept(BaseActivity activity)
	{
		ActivityType type = activity.getActivityType();
		
		return ((activity != null) && (type == ActivityType.text_view));
	}
}
