/*
 * Parses an account-info response. After a passing head check it reads the result and a data
 * record holding ids, the update span and a list of AccountInfo groups, each with an id, a title
 * and AccountItem entries. On a failing check it keeps only the result and the error message. Form
 * info is read last in both cases.
 */
package com.pelnevex.netprotocol;

import com.pelnevex.netprotocol.netreader.FormInfo;
import com.pelnevex.netprotocol.netreader.NetReader;

import java.util.ArrayList;

/**
 * 个人数据
 *
 */
public class AccountInfoData extends SuperByteNdData {

	private static final long serialVersionUID = 1L;

	public ArrayList<AccountInfo> accountInfoList;

	public AccountInfoData(byte[] buf) {
		super(buf);
	}

	@Override
	void parseData(byte[] buf) {
		// A null buffer leaves every field at its default, including a null list and formInfo.
		if (buf == null) {
			return;
		}

		NetReader reader = new NetReader(buf);
		if (reader.headCheck()) {
			this.resultState = reader.getResult();
			int data_size = reader.readInt();
			// Only a size of exactly zero skips the record, so accountInfoList stays null; any
			// other value, even a negative one, enters it.
			if (data_size != 0) {
				reader.recordBegin();// data_object
				this.actionId = reader.readString();
				this.applicationId = reader.readString();
				this.nextUpdateTimeSpan = reader.readInt();
				// The list is created before its count is read, so a data record always yields a
				// non-null list, empty when the count is zero or less.
				this.accountInfoList = new ArrayList<AccountInfo>();
				int accountInfoList_size = reader.readInt();
				for (int i = 0; i < accountInfoList_size; i++) {
					reader.recordBegin();// accountInfoList_object
					AccountInfo accountInfoObj = new AccountInfo();
					// The id is read as a 64-bit value; the order id, title, item count must match
					// the stream.
					accountInfoObj.id = reader.readInt64();
					accountInfoObj.title = reader.readString();
					ArrayList<AccountItem> accountItemList = new ArrayList<AccountItem>();
					int accountItemList_size = reader.readInt();
					for (int j = 0; j < accountItemList_size; j++) {
						reader.recordBegin();// accountItemList_object
						final AccountItem accountItemObj = new AccountItem();
						accountItemObj.name = reader.readString();
						accountItemObj.value = reader.readString();
						accountItemObj.imgSrc = reader.readString();
						accountItemObj.href = reader.readString();
						// The two ints follow the four strings, in this order.
						accountItemObj.type = reader.readInt();
						accountItemObj.unReadNums = reader.readInt();
						accountItemList.add(accountItemObj);
						reader.recordEnd();// accountItemList_object
					}
					accountInfoObj.accountItemList = accountItemList;

					accountInfoList.add(accountInfoObj);
					reader.recordEnd();// accountInfoList_object
				}
				reader.recordEnd();// data_object
			}
		} else {
			this.resultState = reader.getResult();
			this.errMsg = reader.getErrorMsg();
		}
		// Runs after either branch, so form info always comes after the data or error section.
		FormInfo pool = reader.readFormInfo();
		this.formInfo = pool;
	}

	@Override
	public String toString() {
		// Prints only the list, or "**" when it is null; the base class text is left out.
		StringBuilder builder = new StringBuilder(", accountInfoList: ");
		builder.append(accountInfoList == null ? "**" : accountInfoList);
		return builder.toString();
	}

	/**
	 * 个人信息
	 *
	 */
	public class AccountInfo {

		/**
		 * AccountInfo is a non-static inner class, so every instance keeps a reference to its
		 * enclosing AccountInfoData.
		 */
		public long id;
		public String title;
		public ArrayList<AccountItem> accountItemList;

		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder("id: ");
			builder.append(id).append("title: ").append(title);
			builder.append(", accountItemList: ").append(
					accountItemList == null ? "**" : accountItemList);
			return builder.toString();
		}
	}

	/**
	 * 个人信息具体项
	 *
	 */
	public class AccountItem {

		public String name;
		public String value;
		public String imgSrc;
		public String href;
		public int type;
		public int unReadNums;

		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			builder.append("name: ").append(name).append(", value: ")
					.append(value);
			builder.append(", imgSrc: ").append(imgSrc).append(", href: ")
					.append(href);
			builder.append(", type: ").append(type).append(", unReadNum: ")
					.append(unReadNums);
			return builder.toString();
		}

	}

}
