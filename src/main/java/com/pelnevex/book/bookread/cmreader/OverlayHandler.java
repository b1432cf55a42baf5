/*
 * Handles each message as one poll of the overlay's login URL: a reply whose readercode is "1"
 * notifies the result callback if the overlay is still visible and hides it without cancelling.
 * Any other reply or a failed fetch schedules another check, and an empty url ends polling.
 */
package com.pelnevex.book.bookread.cmreader;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.pelnevex.booklib.log.Logger;

import org.json.JSONObject;

final class OverlayHandler extends Handler {
	final CmSmsOverlay overlay;
	
	OverlayHandler(CmSmsOverlay overlay) {
		this.overlay = overlay;
	}
	
	@Override
    public final void handleMessage(Message msg) {
		if(!TextUtils.isEmpty(overlay.url)){
			boolean succeed = false;
			String result = CmSmsHelper.fetchContent(overlay.url, true);
			try{
				JSONObject json = new JSONObject(result);
				if("1".equals(json.optString("readercode"))){
					succeed = true;
					if(!overlay.hidden && overlay.resultCallback != null){
						overlay.resultCallback.onViewClick(null);
					}
					overlay.hide(false);
				}
			}catch(Exception  e){
				Logger.e(e);
			}
			if(!succeed){
				overlay.scheduleCheck();
			}
		}
    }
}
