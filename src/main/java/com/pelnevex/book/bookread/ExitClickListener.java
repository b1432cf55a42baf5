/*
 * Closes the eye-strain screen together with a reader behind it. It first marks the manager as
 * finishing, then finishes a reader activity found through ReaderTypeFilter if there is one, and
 * finally finishes its own activity.
 */
package com.pelnevex.book.bookread;

import android.view.View;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.common.ActivityStack;

final class ExitClickListener implements View.OnClickListener
{
	final EyestrainActivity activity;
	
	ExitClickListener(final EyestrainActivity parent)
	{
		activity = parent;
	}

	@Override
	public final void onClick(final View v)
	{
		EyestrainManager.setFinishing(true);
		BaseActivity reader = ActivityStack.getInstance().findActivity(new ReaderTypeFilter(this));
		
		if (reader != null)
		{
			reader.finish();
		}
		
		activity.finish();
	}
}
