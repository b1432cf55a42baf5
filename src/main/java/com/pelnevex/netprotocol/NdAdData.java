/*
 * Decodes a list of advertisements, each a record with a platform code, title, image address and
 * target address read in that order. A zero body flag leaves entryList null, while a zero count
 * gives an empty list. A failed header check stores the error message instead.
 */
package com.pelnevex.netprotocol;

import com.pelnevex.netprotocol.netreader.NetReader;

import java.util.ArrayList;

/**
 * 获取广告数据的返回
 *
 */
public class NdAdData extends BaseNdData {
	private static final long serialVersionUID = 1L;
	/**条目列表*/
	public ArrayList<Entry> entryList;

	public NdAdData(byte[] data) {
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
					entryList = new ArrayList<NdAdData.Entry>();
					int size = reader.readInt();
					// Every ad sits in its own record, so its fields are read between recordBegin
					// and recordEnd in the exact order assigned below.
					for(int i = 0; i < size; i++) {
						reader.recordBegin();
						Entry entry = new Entry(this);
						entry.platform = reader.readInt();
						entry.title = reader.readString();
						entry.adImgSrc = reader.readString();
						entry.adUrl = reader.readString();
						entryList.add(entry);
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
	
	public static class Entry{
		public int platform;
		public String title;
		public String adImgSrc;
		public String adUrl;
		
		final NdAdData owner;
		
		public Entry(NdAdData owner) {
			super();
			this.owner = owner;
		}
		@Override
		public String toString() {
			return "platform: " + platform + ", title: " + title 
				+ ", adImgSrc: " + adImgSrc + ", adUrl: " + adUrl;
		}
	}
}
