/*
 * Ignores clicks; registering it makes the view clickable, so taps on that view stop there instead
 * of passing through.
 */
package com.pelnevex.book.bookread;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener
{
	final EyestrainActivity activity;
	
	EmptyClickListener(final EyestrainActivity parent)
	{
		activity = parent;
	}

	@Override
	public final void onClick(final View v)
	{
		// do nothing
	}
}
