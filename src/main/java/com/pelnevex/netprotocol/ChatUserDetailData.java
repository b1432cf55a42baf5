/*
 * Decodes a binary server response describing a chat user's profile into public fields and three
 * nested record types. The constructor passes the bytes to the superclass. parseData walks a
 * NetReader strictly in wire order: profile strings, two groups of Entry records, flower and tip
 * fields, then a third, topic group of Entry records. Every Entry, ResEntry and FlowerInfo keeps a
 * reference to the ChatUserDetailData that parsed it. After parsing, entryList holds all three
 * groups merged and ordered by Entry.index.
 */
package com.pelnevex.netprotocol;

import com.pelnevex.netprotocol.netreader.NetReader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

public class ChatUserDetailData extends SuperByteNdData {
	private static final long serialVersionUID = 1L;
	public String nickName;
	/**用户头像*/
	public String headLogo;
	/**
	 * Filled only when the body flag is nonzero. It holds entries of type 1, 2 and TYPE_TOPIC
	 * together, so callers tell the groups apart by Entry.type rather than by position.
	 */
	public ArrayList<Entry> entryList;
	public int showType;
	public String lastLoginTime;

	public int remainFlowerNumber;
	public int receiveFlowerNumber;
	public String currentUserHeadLogo;
	public String userFlowerListUrl;
	public ArrayList<FlowerInfo> flowerInfoList;
	public String sendActionHref;
	public String topTip;
	public String bottomTip;
	public boolean isBlackUser;
	public boolean isHideBlack;	
	public int channel;
	public String tasklevelImgUrl;
	
	/**
	 * Type tag given to entries and resources from the third group read in parseData; the first
	 * two groups use the literals 1 and 2.
	 */
	public static final int TYPE_TOPIC = 3;

	public ChatUserDetailData(byte[] data) {
		super(data);
	}
	
	@Override
	protected void parseData(byte[] data){
		// Null data leaves every field at its default and skips reading formInfo.
		if (data != null) {
			NetReader reader = new NetReader(data);
			if (reader.headCheck()) {
				this.resultState = reader.getResult();
				// A zero flag means the response carries no body: the fields stay at their
				// defaults and entryList and flowerInfoList stay null, but formInfo is still read
				// below.
				if (reader.readInt() != 0) {
					reader.recordBegin();
					actionId = reader.readString();
					this.applicationId = reader.readString();
					this.nextUpdateTimeSpan = reader.readInt();
					nickName = reader.readString();
					headLogo = reader.readString();
					entryList = new ArrayList<ChatUserDetailData.Entry>();
					int entryListCount = reader.readInt();
					// Each entry is its own record holding title, moreUrl, a counted list of
					// ResEntry records and finally its index. A count of zero yields an empty but
					// non-null entryList.
					for (int i = 0; i < entryListCount; i++) {
						reader.recordBegin();
						Entry ent = new Entry(this);
						ent.title = reader.readString();
						ent.moreUrl = reader.readString();
						ent.type = 1;
						int size = reader.readInt();
						ent.resList = new ArrayList<ResEntry>();
						for (int j = 0; j < size; j++) {
							reader.recordBegin();
							ResEntry resEntry = new ResEntry(this);
							resEntry.resId = reader.readInt64();
							resEntry.resName = reader.readString();
							resEntry.resLogo = reader.readString();
							resEntry.url = reader.readString();
							resEntry.chapterName = reader.readString();
							resEntry.lastReadTime = reader.readString();
							resEntry.resType = reader.readInt();
							// Resources inherit the group type of their entry, so a resource can
							// be classified without its parent.
							resEntry.type = ent.type;
							resEntry.topicId = reader.readString();
							resEntry.bookNums = reader.readInt();
							resEntry.collectionNums = reader.readInt();
							resEntry.popularTalkNums = reader.readInt();
							ent.resList.add(resEntry);
							reader.recordEnd();
						}
						ent.index = reader.readInt();
						entryList.add(ent);
						reader.recordEnd();
					}
					
					// The count variable is reused for the second group, which has the same layout
					// as the first but is tagged type 2.
					entryListCount = reader.readInt();
					for (int i = 0; i < entryListCount; i++) {
						reader.recordBegin();
						Entry ent = new Entry(this);
						ent.title = reader.readString();
						ent.moreUrl = reader.readString();
						ent.type = 2;
						int size = reader.readInt();
						ent.resList = new ArrayList<ChatUserDetailData.ResEntry>();
						for (int j = 0; j < size; j++) {
							reader.recordBegin();
							ResEntry resEntry = new ResEntry(this);
							resEntry.resId = reader.readInt64();
							resEntry.resName = reader.readString();
							resEntry.resLogo = reader.readString();
							resEntry.url = reader.readString();
							resEntry.chapterName = reader.readString();
							resEntry.lastReadTime = reader.readString();
							resEntry.resType = reader.readInt();
							resEntry.type = ent.type;
							resEntry.topicId = reader.readString();
							resEntry.bookNums = reader.readInt();
							resEntry.collectionNums = reader.readInt();
							resEntry.popularTalkNums = reader.readInt();
							ent.resList.add(resEntry);
							reader.recordEnd();
						}
						ent.index = reader.readInt();
						entryList.add(ent);
						reader.recordEnd();
					}
					
					showType = reader.readInt();
					lastLoginTime = reader.readString();
					remainFlowerNumber = reader.readInt();
					receiveFlowerNumber = reader.readInt();
					currentUserHeadLogo = reader.readString();
					userFlowerListUrl = reader.readString();
					flowerInfoList = new ArrayList<ChatUserDetailData.FlowerInfo>();
					int flowerInfoListCount = reader.readInt();
					for (int i = 0; i < flowerInfoListCount; i++) {
						reader.recordBegin();
						FlowerInfo info = new FlowerInfo(this);
						info.id = reader.readInt();
						info.title = reader.readString();
						info.subTitle = reader.readString();
						info.angleNumber = reader.readInt();
						// Boolean flags arrive as ints and are turned into their decimal string
						// before parseBoolean decides them.
						info.isSelected = (BaseNdData.parseBoolean(String.valueOf(reader.readInt())));
						info.imgSrc = reader.readString();
						info.isFree = (BaseNdData.parseBoolean(String.valueOf(reader.readInt())));
						info.productId = reader.readString();
						info.buyTip = reader.readString();
						
						flowerInfoList.add(info);
						reader.recordEnd();
					}
					
					sendActionHref = reader.readString();
					topTip = reader.readString();
					bottomTip = reader.readString();
					isBlackUser = (BaseNdData.parseBoolean(String.valueOf(reader.readInt())));
					isHideBlack = (BaseNdData.parseBoolean(String.valueOf(reader.readInt())));
					channel = reader.readInt();
					tasklevelImgUrl = reader.readString();
					
					// The topic group follows the flower and tip fields on the wire, so it must be
					// read after tasklevelImgUrl or every later value would be shifted.
					entryListCount = reader.readInt();
					for (int i = 0; i < entryListCount; i++) {
						reader.recordBegin();
						Entry ent = new Entry(this);
						ent.title = reader.readString();
						ent.moreUrl = reader.readString();
						ent.type = TYPE_TOPIC;
						int size = reader.readInt();
						ent.resList = new ArrayList<ChatUserDetailData.ResEntry>();
						for (int j = 0; j < size; j++) {
							reader.recordBegin();
							ResEntry resEntry = new ResEntry(this);
							resEntry.resId = reader.readInt64();
							resEntry.resName = reader.readString();
							resEntry.resLogo = reader.readString();
							resEntry.url = reader.readString();
							resEntry.chapterName = reader.readString();
							resEntry.lastReadTime = reader.readString();
							resEntry.resType = reader.readInt();
							resEntry.type = ent.type;
							resEntry.topicId = reader.readString();
							resEntry.bookNums = reader.readInt();
							resEntry.collectionNums = reader.readInt();
							resEntry.popularTalkNums = reader.readInt();
							ent.resList.add(resEntry);
							reader.recordEnd();
						}
						ent.index = reader.readInt();
						entryList.add(ent);
						reader.recordEnd();
					}
					// Collections.sort is stable, so entries with equal index keep their read
					// order. With indexes 5 (type 1), 2 (type 2) and 5 (topic), the result is type
					// 2, type 1, topic.
					Collections.sort(entryList);
					
					reader.recordEnd();
				}
			} else {
				this.resultState = reader.getResult();
				this.errMsg = reader.getErrorMsg();
			}
			// Read in both header branches whenever data is non-null.
			formInfo = reader.readFormInfo();
		}
	}
	
	@Override
	public String toString() {
		return "nickName: " + nickName + ", headLogo: " + headLogo + ", showType: " + showType + (entryList == null ? "**" : entryList)
		+ ", lastLoginTime: " + lastLoginTime + ", remainFlowerNumber: " + remainFlowerNumber + ", receiveFlowerNumber: " + receiveFlowerNumber
		+ ", currentUserHeadLogo: " + currentUserHeadLogo + ", userFlowerListUrl: " + userFlowerListUrl + (flowerInfoList == null ? "**" : flowerInfoList) 
		+ ", sendActionHref: " + sendActionHref + ", topTip: " + topTip + ", bottomTip: " + bottomTip;
	}
	
	/**
	 * One titled group of resources. Its natural order is by index only, so two entries with equal
	 * index compare as equal even if their contents differ.
	 */
	public static class Entry implements Serializable, Comparable<Entry>{
		public String title;
		public String moreUrl;
		public int type;
		public ArrayList<ResEntry> resList;
		public int index;
		final ChatUserDetailData owner;
		
		public Entry(ChatUserDetailData owner) {
			super();
			this.owner = owner;
		}
		
		@Override
		public String toString() {
			return "title: " + title + ", moreUrl: " + moreUrl + ", type: " + type + (resList == null ? "**" : resList);
		}

		@Override
		public int compareTo(Entry another) {
			// Uses comparisons rather than subtraction, so extreme values such as
			// Integer.MIN_VALUE against 1 cannot overflow and flip the sign.
			return index > another.index ? 1 : index == another.index ? 0 : -1;
		}
	}
	
	/**
	 * One resource inside an Entry. resId is read as a 64-bit value, and type is copied from the
	 * enclosing entry rather than read from the data.
	 */
	public static class ResEntry implements Serializable {
		public long resId;
		public String resName;
		public String resLogo;
		public String url;
		public String chapterName;
		public String lastReadTime;
		public int resType;
		public int type;
		public String topicId;
		public int bookNums;
		public int collectionNums;
		public int popularTalkNums;
		final ChatUserDetailData owner;
		
		public ResEntry(ChatUserDetailData owner) {
			super();
			this.owner = owner;
		}
		
		@Override
		public String toString() {
			return "resId: " + resId + ", resName: " + resName + ", resLogo: " + resLogo + ", url: " + url
			+ ", chapterName: " + chapterName + ", lastReadTime: " + lastReadTime + ", resType: " + resType 
			+ ", topicId: " + topicId + ", bookNums: " + bookNums + ", collectionNums: " + collectionNums
			+ ", popularTalkNums: " + popularTalkNums;
		}
	}
	
	/**
	 * One flower option. isSelected and isFree come from int flags on the wire, and the fields are
	 * read in the order declared here.
	 */
	public static class FlowerInfo implements Serializable {
		public int id;
		public String title;
		public String subTitle;
		public int angleNumber;
		public boolean isSelected;
		public String imgSrc;
		public boolean isFree;
		public String productId;
		public String buyTip;
		
		final ChatUserDetailData owner;
		
		public FlowerInfo(ChatUserDetailData owner) {
			super();
			this.owner = owner;
		}

		@Override
		public String toString() {
			return "id: " + id + ", title: " + title + ", subTitle: " + subTitle + ", angleNumber: " + angleNumber
			+ ", isSelected: " + isSelected + ", imgSrc: " + imgSrc + ", isFree: " + isFree
			+ ", productId: " + productId + ", buyTip: " + buyTip;
		}
		
	}
}
