// Stands in for the WeChat SDK's request base class (called members only).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	public String transaction;
	public String openId;

	public abstract int getType();
}
