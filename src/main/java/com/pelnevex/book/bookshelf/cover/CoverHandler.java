/*
 * Handler that turns message 0, which carries a CoverLoadMessage, back into a
 * CoverManager.loadCover call with async false. Other codes are ignored, and exceptions are
 * logged.
 */
package com.pelnevex.book.bookshelf.cover;

import android.os.Handler;
import android.os.Message;

import com.pelnevex.booklib.log.Logger;

final class CoverHandler extends Handler {
	
	/** 宿主 */
	final CoverManager manager;
	
	/** 消息生成分发 */
	CoverHandler(CoverManager manager) {
		super();
		this.manager = manager;
	}
	
	/**
	 * 通过消息加载小图
	 */
	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
			case 0:
				try {
					CoverLoadMessage msg = (CoverLoadMessage) message.obj;
					manager.loadCover(msg.item, msg.view, false, msg.callback);
				} catch (Exception e) {
					Logger.e(e);
				}
				break;
		}
	}
}
