package com.elvedor.android.app;

import android.graphics.Bitmap;

/**
 * The order being paid: what the host sells and to whom.
 */
public class i91PayOrderInfo {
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
	public Bitmap UserVipLevelBitmap;
	public Bitmap UserHeadImgBitmap;
	public String RequestUserInfoUrl = "";
	public float[] ColorMatrix;
	public String PackageName = "";
}
