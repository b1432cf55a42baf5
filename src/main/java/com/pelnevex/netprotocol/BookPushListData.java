/*
 * Parses a list of per-book push states. A passing head check reads the result, ids, update span
 * and entries of book id plus an int flag turned into a boolean. A failing check keeps the result
 * and error text, and form info is read last either way.
 */
package com.pelnevex.netprotocol;

import com.pelnevex.netprotocol.netreader.FormInfo;
import com.pelnevex.netprotocol.netreader.NetReader;

import java.util.ArrayList;

/**
 * 书籍新书推送状态列表数据类
 * 
 */
public class BookPushListData extends SuperByteNdData {
	private static final long serialVersionUID = 1L;
	public ArrayList<BookPushInfo> dataList;

	public BookPushListData(byte[] buf) {
		super(buf);
	}

	@Override
	protected void parseData(byte[] buf) {
		if (buf == null) {
			return;
		}
		NetReader reader = new NetReader(buf);
		if (reader.headCheck()) {
			this.resultState = reader.getResult();
			int data_size = reader.readInt();
			if (data_size != 0) {
				reader.recordBegin();// data_object
				this.actionId = reader.readString();
				this.applicationId = reader.readString();
				this.nextUpdateTimeSpan = reader.readInt();
				// The list is created before its count is read, so it is non-null, though possibly
				// empty, after any data record.
				this.dataList = new ArrayList<BookPushInfo>();
				int size = reader.readInt();
				for (int i = 0; i < size; i++) { // 循环集合
					reader.recordBegin();// dataList_object
					BookPushInfo object = new BookPushInfo();
					object.bookId = reader.readString();
					// Only a flag of 1 maps to true; any other value gives false.
					object.status = parseBoolean(reader.readInt() + "");
					this.dataList.add(object);
					reader.recordEnd();// dataList_object
				}
				reader.recordEnd();// data_object
			}
		} else {
			this.resultState = reader.getResult();
			this.errMsg = reader.getErrorMsg();
		}
		FormInfo pool = reader.readFormInfo();
		this.formInfo = pool;
	}

	/**
	 * 书籍新书推送实体类
	 * 
	 */
	public static class BookPushInfo extends Args {
		private static final long serialVersionUID = 1L;
		public String bookId;// 书籍ID
		public boolean status;//true:已开启，false:已关闭

		@Override
		public String toString() {
			return "BookPushInfo [" +
					"bookId=" + bookId + 
					",status=" + status + "]";
		}
	}

}
