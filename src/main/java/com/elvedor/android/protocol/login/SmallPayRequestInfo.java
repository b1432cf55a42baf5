package com.elvedor.android.protocol.login;

import com.elvedor.android.protocol.base.RequestInfo;

/**
 * Turns paying small sums without the pay password on (mAvoidPassword 1, up to mMoney) or off.
 */
public class SmallPayRequestInfo extends RequestInfo<SmallPayRequestInfo.SmallPayRequestContent> {

	public SmallPayRequestInfo() {
		super(120002, new SmallPayRequestContent());
	}

	public static class SmallPayRequestContent {
		public String mUserID = "";
		public int mAvoidPassword;
		public double mMoney;
		public String mPayPassword = "";
	}
}
