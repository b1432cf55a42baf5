/*
 * Handler made with the no-argument constructor, so it binds to the creating thread's Looper, and
 * it keeps a reference to its ViewImage owner.
 */
package com.pelnevex.book.bookread.picture;

import android.os.Handler;
import android.os.Message;

final class ViewImageHandler extends Handler {
    
	final ViewImage owner;
	
	ViewImageHandler(ViewImage owner) {
		super();
		this.owner = owner;
	}

    @Override
    public final void handleMessage(Message msg) {
    }
}
