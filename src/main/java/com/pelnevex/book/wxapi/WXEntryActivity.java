/*
 * Receives WeChat SDK callbacks: it builds the API with the share app id and hands the first
 * intent and every later one to a WXResponseHandler. The static helpers take the activity. One
 * notifies ShuCheng of the share return and finishes the activity; the other finishes a
 * ShareActivity found on the activity stack.
 */
package com.pelnevex.book.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.pelnevex.book.common.ActivityStack;
import com.pelnevex.book.home.ShuCheng;
import com.pelnevex.book.share.ShareActivity;
import com.pelnevex.booklib.log.Logger;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity {
	private IWXAPI api;

	private IWXAPIEventHandler eventHandler = new WXResponseHandler(this);

	Handler handler = new DelayedFinishHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		try {
			api = WXAPIFactory.createWXAPI(this, WeChatShare.APP_ID, false);
			if (null != api) {
				api.handleIntent(getIntent(), eventHandler);
			}
		} catch (Exception e) {
			Logger.e(e);
		}
	}

	static void returnToHome(WXEntryActivity activity) {
		ShuCheng.onShareReturn();
		activity.finish();
	}

	// Intentionally does nothing.
	static void onResponseIgnored() {
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	    
	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest intent.
		setIntent(intent);
		if (api != null) {
			api.handleIntent(intent, eventHandler);
		}
	}

	static void closeShareActivity(WXEntryActivity activity) {
		Activity found = ActivityStack.getInstance().findActivity(new ShareActivityFilter(activity));
		if (found != null && found instanceof ShareActivity) {
			found.finish();
		}
	}
}
