/*
 * Callback for a reload request, fired by RetryClickListener when the user taps retry.
 */
package com.pelnevex.book.zone;

public interface ReloadListener
{
	public void onReload ();
}
