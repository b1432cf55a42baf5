// Stands in for the WeChat SDK's API factory: talks to the WeChat app only when one is installed; none is in tests unless a test installs it.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class WXAPIFactory {
	/** Package of the WeChat app that requests go to. */
	public static final String WX_PACKAGE = "com.tencent.mm";
	/** Extras of the intent with which the WeChat app answers. */
	public static final String EXTRA_TYPE = "wx_resp_type";
	public static final String EXTRA_ERR_CODE = "wx_resp_errcode";
	public static final String EXTRA_ERR_STR = "wx_resp_errstr";
	public static final String EXTRA_TRANSACTION = "wx_resp_transaction";

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new Api(context.getApplicationContext(), appId);
	}

	private static final class Api implements IWXAPI {
		private final Context context;
		private String appId;

		Api(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String id) {
			if (id == null || !isWXAppInstalled()) {
				return false;
			}
			appId = id;
			return true;
		}

		@Override
		public boolean isWXAppInstalled() {
			try {
				context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}

		@Override
		public boolean isWXAppSupportAPI() {
			return getWXAppSupportAPI() > 0;
		}

		@Override
		public int getWXAppSupportAPI() {
			try {
				return context.getPackageManager().getPackageInfo(WX_PACKAGE, 0).versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				return 0;
			}
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (req == null || appId == null || !isWXAppInstalled()) {
				return false;
			}
			Intent intent = new Intent("com.tencent.mm.action.SEND");
			intent.setPackage(WX_PACKAGE);
			intent.putExtra("app_id", appId);
			intent.putExtra("req_type", req.getType());
			intent.putExtra("transaction", req.transaction);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.startActivity(intent);
				return true;
			} catch (Exception e) {
				return false;
			}
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || handler == null || !intent.hasExtra(EXTRA_TYPE)) {
				return false;
			}
			BaseResp resp = new BaseResp(intent.getIntExtra(EXTRA_TYPE, 0));
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
			resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
			resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
			handler.onResp(resp);
			return true;
		}
	}
}
