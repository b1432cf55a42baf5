/*
 * Polls the synthesizer after pause() found it buffering, pausing it once buffering ends.
 */
package com.pelnevex.book.bookflip;

import android.os.Handler;
import android.os.Message;

import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.booklib.log.Logger;

final class PlayerStateHandler extends Handler {
	final XunFeiPlayer owner;

	PlayerStateHandler(XunFeiPlayer owner) {
		super();
		this.owner = owner;
		return;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {
			case 1000:
				// A null synthesizer ends polling without hiding the waiting view.
				if (this.owner.synthesizer != null) {
					Logger.info(new StringBuilder("state: ").append(this.owner.synthesizer.getState().name()).toString());
					if (this.owner.synthesizer.getState().name().equals("BUFFERING")) {
						// Repolls every 300 ms for up to 3000 ms from lastBufferTime, about ten
						// tries; past that it ends playback and shows a toast instead of pausing.
						if (System.currentTimeMillis() - this.owner.lastBufferTime <= 3000) {
							sendEmptyMessageDelayed(1000, 300);
						} else {
							this.owner.lastBufferTime = 0;
							this.owner.notifyEnd();
							ToastUtil.showToast(2131362577);
							this.owner.hideWaiting();
						}
					} else {
						this.owner.lastBufferTime = 0;
						this.owner.synthesizer.pause();
						this.owner.hideWaiting();
					}
				}
				break;
			default:
				// Messages other than 1000 go to the default handling.
				super.handleMessage(message);
				return;
		}
	}
}
