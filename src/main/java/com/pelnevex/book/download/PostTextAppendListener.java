/*
 * Appends every message of a session to the shared buffer in the order the messages arrive. The
 * session id is not checked, so every message lands in this one buffer.
 */
package com.pelnevex.book.download;

import com.pelnevex.download.MessageListener;

final class PostTextAppendListener implements MessageListener
{
		
	final DownloadSession owner;
	
	private final StringBuilder buffer;

	PostTextAppendListener(DownloadSession owner, StringBuilder buffer)
	{
		this.owner = owner;
		this.buffer = buffer;
	}

	@Override
	public final void onMessage(int sessionId, String message)
	{
		buffer.append(message);
	}

}
