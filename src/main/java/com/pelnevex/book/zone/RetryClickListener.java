/*
 * Retry button handler. It forwards each click to the layout's reloadListener, read at click time,
 * and ignores clicks while none is set.
 */
package com.pelnevex.book.zone;

import android.view.View;

final class RetryClickListener implements View.OnClickListener
{
	RetryClickListener(BookStoreLayout layout)
	{
		this.layout = layout;
	}
	@Override
	public final void onClick (View v)
	{
		if (layout.reloadListener != null)
			layout.reloadListener.onReload();
	}
	
	private final BookStoreLayout layout;
}
