package com.elvedor.android.protocol.pay;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * What the host app hands to i91pay.pay: the merchant, the merchandise and the signed-in user.
 */
public class RequestContent implements Serializable {
	private static final long serialVersionUID = 1L;

	public long AppID;
	public long MerchantID;
	public long MerchandiseID;
	public String MerchandiseName = "";
	public String CooperatorOrderSerial = "";
	public long UserID;
	public String UserName = "";
	public String LoginToken = "";
	public String NickName = "";
	public long PandaCoins;
	public long GiftCoins;
	public transient Bitmap UserVipLevelBitmap;
	public transient Bitmap UserHeadImgBitmap;
	public String RequestUserInfoUrl = "";
	public float[] ColorMatrix;
	public String PackageName = "";
	public String Chlid = "";
	public String Ver = "";
	public int ParserVer;
	public int ServerVer;
	public String ClientVer = "";
	public String WeiXinKey = "";
	/**
	 * A pay type to go to at once; below 0 the pay center lists them all.
	 */
	public int PayType = -1;
	public boolean IsInnerNet = false;
}
