/*
 * On click, finishes only the eye-strain activity it holds and leaves the rest of the stack open.
 */
package com.pelnevex.book.bookread;

import android.view.View;

final class BackClickListener implements View.OnClickListener
{
	final EyestrainActivity activity;
	
	BackClickListener(final EyestrainActivity parent)
	{
		activity = parent;
	}

	@Override
	public final void onClick(final View v)
	{
		activity.finish();
	}
}
