/*
 * Matches any TextViewerActivity, subclasses included, by instanceof rather than by reported type;
 * EyestrainActivity uses it on resume to show or hide the tip.
 */
package com.pelnevex.book.bookread;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.bookread.text.TextViewerActivity;
import com.pelnevex.book.common.ActivityFilter;

final class TextViewerFilter implements ActivityFilter
{
	final EyestrainActivity activity;
	
	TextViewerFilter(final EyestrainActivity parent)
	{
		activity = parent;
	}

	@Override
	public final boolean accept(BaseActivity candidate)
	{
		return (candidate != null) && (candidate instanceof TextViewerActivity);
	}
}
