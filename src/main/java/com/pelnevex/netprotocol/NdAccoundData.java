/*
 * Decodes an account summary reply in which most values come as delimited strings. These are split
 * and parsed into a coin head, up to three coin accounts, user level fields and up to two ability
 * entries. Two nested flags must both be nonzero before anything is read; each opens a record, and
 * the records are closed in reverse order. Malformed parts are dropped rather than rejected, so
 * the lists can be shorter than their fixed read counts.
 */
package com.pelnevex.netprotocol;

import android.webkit.URLUtil;

import com.pelnevex.netprotocol.netreader.NetReader;

import java.util.ArrayList;

/**
 * 获取账户相信信息的返回
 *
 */
public class NdAccoundData extends BaseNdData {

	private static final long serialVersionUID = 1L;
	/**头*/
	public Head head;
	/**账户列表*/
	public ArrayList<AccoundEntry> accoundEntryList;
	/**账户*/
	public String account;
	/**昵称*/
	public String nickName;
	/**用户头像*/
	public String userHeadImg;
	/**用户等级*/
	public int userLevel;
	/**用户vip等级*/
	public int userVipLevel;
	/**用户等级图标*/
	public String userLevelUrl;
	/**用户vip等级图标*/
	public String userVipLevelUrl;
	/**综合能力列表*/
	public ArrayList<IntegralEntry> integralEntryList;

	public NdAccoundData(byte[] data) {
		super(data);
	}

	@Override
	void parseData(byte[] data) {
		if(data != null) {
			NetReader reader = new NetReader(data);
			if(reader.headCheck()) {
				this.resultState = reader.getResult();
				if(reader.readInt() != 0) {
					reader.recordBegin();
					
					// The inner flag guards the account payload. If it is zero, all fields stay
					// null or zero, but the outer record is still closed.
					if(reader.readInt() != 0) {
						reader.recordBegin();
						//头
						head = new Head(this);
						String part = reader.readString();
						String[] splits = split(part);
						// A head needs at least two parts, title then coin. With fewer, head
						// exists but keeps a null title and a zero totalCoin.
						if(splits != null) {
							if(splits.length >= 2) {
								head.title = splits[0];
								head.totalCoin = parseFloat(splits[1], -1);
							}
						}
						//账户列表
						accoundEntryList = new ArrayList<NdAccoundData.AccoundEntry>(3);
						// Exactly three strings are always read so the reader stays aligned. Only
						// those with two or more parts become entries, and a third part, when
						// present, becomes url.
						for(int i = 0; i < 3; i++) {
							part = reader.readString();
							splits = split(part);
							if(splits != null) {
								if(splits.length >= 2) {
									AccoundEntry accoundEntry = new AccoundEntry(this);
									accoundEntry.title = splits[0];
									accoundEntry.coin = parseFloat(splits[1], -1);
									if(splits.length >= 3) {
										accoundEntry.url = splits[2];
									}
									accoundEntryList.add(accoundEntry);
								}
							}
						}
						account = reader.readString();
						nickName = reader.readString();
						userHeadImg = reader.readString();
						part = reader.readString();
						// URLUtil.isNetworkUrl accepts http and https addresses. For such an
						// address the level is set to -1 and the address is kept in userLevelUrl;
						// otherwise the text, such as "5", is parsed as the level and userLevelUrl
						// stays null.
						if(URLUtil.isNetworkUrl(part)) {
							userLevel = -1;
							userLevelUrl = part;
						} else {
							userLevel = parseInt(part);
						}
						part = reader.readString();
						if(URLUtil.isNetworkUrl(part)) {
							userVipLevel = -1;
							userVipLevelUrl = part;
						} else {
							userVipLevel = parseInt(part);
						}
						
						//综合能力列表
						integralEntryList = new ArrayList<NdAccoundData.IntegralEntry>(2);
						// Two ability strings are always read; each needs at least three parts
						// (title, grade and url) to be kept.
						for(int i = 0; i < 2; i++) {
							part = reader.readString();
							splits = split(part);
							if(splits != null) {
								if(splits.length >= 3) {
									IntegralEntry integralEntry = new IntegralEntry(this);
									integralEntry.title = splits[0];
									integralEntry.grade = splits[1];
									integralEntry.url = splits[2];
									integralEntryList.add(integralEntry);
								}
							}
						}
						reader.recordEnd();
					}
					reader.recordEnd();
				}
			} else {
				this.resultState = reader.getResult();
				this.errMsg = reader.getErrorMsg();
			}
		}
	}
	
	@Override
	public String toString() {
		return "Head: " + (head == null ? "**":head.toString()) + ", entryList: " + (accoundEntryList == null ? "**" : accoundEntryList) + "account: " + account
		+ ", nickName: " + nickName + ", userHeadImg: " + userHeadImg + ", userLevel: " + userLevel + ", userVipLevel: " + userVipLevel
		+ ", content: " + (integralEntryList == null ? "**" : integralEntryList);
	}
	
	public static class Head {
		public String title;
		public float totalCoin;
		final NdAccoundData owner;
		
		public Head(NdAccoundData owner){
			super();
			this.owner = owner;
		}
		@Override
		public String toString() {
			return "title: " + title + ", totalCoin: " + totalCoin;
		}
	}
	
	public static class AccoundEntry{
		public String title;
		public float coin;
		public String url;
		
		final NdAccoundData owner;
		
		public AccoundEntry(NdAccoundData owner){
			super();
			this.owner = owner;
		}
		@Override
		public String toString() {
			return "title: " + title + ", coin: " + coin + ", url: " + url;
		}
	}
	
	public static class IntegralEntry {
		public String title;
		public String grade;
		public String url;
		
		final NdAccoundData owner;
		
		public IntegralEntry(NdAccoundData owner){
			super();
			this.owner = owner;
		}
		@Override
		public String toString() {
			return "title: " + title + ", grade: " + grade + ", url: " + url;
		}
	}
}
