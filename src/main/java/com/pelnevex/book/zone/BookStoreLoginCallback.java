/*
 * When login completes, hides the book store activity's badge and calls NdActionHelper.sign. It
 * reaches the activity through the LoginClickListener that created it.
 */
package com.pelnevex.book.zone;

import com.pelnevex.book.zone.account.NdActionHelper;

final class BookStoreLoginCallback implements com.pelnevex.book.zone.account.LoginCallback
{
	BookStoreLoginCallback(LoginClickListener clickListener){
		this.clickListener = clickListener;
	}	
	@Override
	public final void logined ()
	{
		clickListener.activity.setBadgeVisible(false);
		NdActionHelper.sign(clickListener.activity, null);
	}
	private final LoginClickListener clickListener;
}
