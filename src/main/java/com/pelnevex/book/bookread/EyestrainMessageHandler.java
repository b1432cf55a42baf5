/*
 * Turns MESSAGE_SHOW posts from the reminder timer into a launch of the eye-strain screen; other
 * codes get the default handling.
 */
package com.pelnevex.book.bookread;

import android.os.Handler;
import android.os.Message;

final class EyestrainMessageHandler extends Handler
{
	final static int MESSAGE_SHOW = 0;
	
	@Override
	public final void handleMessage(final Message msg)
	{
		switch (msg.what)
		{
			case MESSAGE_SHOW:
				EyestrainManager.launch();
				break;

			default:
				super.handleMessage(msg);
				break;
		}
	}
}
