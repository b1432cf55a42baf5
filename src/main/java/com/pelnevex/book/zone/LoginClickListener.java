/*
 * Login button handler. Each click is gated by ViewUtils.canClick, keyed by the view's hash code
 * with 2000. A passing click starts LoginChecker's login check with a BookStoreLoginCallback.
 */
package com.pelnevex.book.zone;

import android.view.View;

import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.account.LoginChecker;

final class LoginClickListener implements View.OnClickListener 
{	
	LoginClickListener(BookStoreActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public final void onClick (View v)
	{
		if (ViewUtils.canClick(v.hashCode(), 2000))
			LoginChecker.getInstance().checkLogin(activity, new BookStoreLoginCallback(this));
	}
	
	/**
	 * Package-private so BookStoreLoginCallback can reach the activity.
	 */
	final BookStoreActivity activity;
}
