/*
 * Handler on the looper of the thread that builds AdvManager. The delayed message that showImage
 * posts ends the image ad through finishAdv, and any other code goes to the base Handler.
 */
package com.pelnevex.book.home;

import android.os.Handler;
import android.os.Message;

final class AdvHandler extends Handler {

	final AdvManager owner;

	AdvHandler(AdvManager owner) {
		super();
		this.owner = owner;
	}


	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 121212:
			this.owner.finishAdv();
			break;
		default:
			super.handleMessage(msg);
			break;
		}
	}

}
