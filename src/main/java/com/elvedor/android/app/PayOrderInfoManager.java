package com.elvedor.android.app;

/**
 * Keeps the one order being paid.
 */
public class PayOrderInfoManager {

	private static PayOrderInfoManager sInstance;

	private final i91PayOrderInfo mPayOrderInfo = new i91PayOrderInfo();

	public static synchronized PayOrderInfoManager getPayOrderInfoManager() {
		if (sInstance == null) {
			sInstance = new PayOrderInfoManager();
		}
		return sInstance;
	}

	public i91PayOrderInfo getPayOrderInfo() {
		return mPayOrderInfo;
	}
}
