/*
 * Handler owned by FontSizePopup. The delayed 1635 message from scheduleRefresh is consumed here
 * with no further work, and other codes go to the base Handler.
 */
package com.pelnevex.book.setting.fontsize;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler {
		final FontSizePopup popup;
		
		RefreshHandler(FontSizePopup fontSizePopup) {
			popup = fontSizePopup;
		}
		
		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
                case 1635 : {
                	break;
                }
			    
                default : {
				     super.handleMessage(msg);
                     return;
			     }
             }
		 }
}
