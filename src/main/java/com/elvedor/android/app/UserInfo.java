package com.elvedor.android.app;

/**
 * The signed-in pay account as the server last told it.
 */
public class UserInfo {

	private static UserInfo sInstance;

	public String mUserID = "";
	public String mUserName = "";
	public String mLoginToken = "";
	public int mCurrentVipLevel;
	public double mAccountTotalMoney;
	public int mAvoidPasswordStatus;
	public double mAvoidPasswordMoney;
	public int mPayPasswordStatus;
	public int mOpenAccountStatus;
	/**
	 * True while the user recharges the balance rather than paying an order.
	 */
	public boolean RechargeFlag = false;

	public static synchronized UserInfo getInstance() {
		if (sInstance == null) {
			sInstance = new UserInfo();
		}
		return sInstance;
	}
}
