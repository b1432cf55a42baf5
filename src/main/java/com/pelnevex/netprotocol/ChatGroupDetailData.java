/*
 * Parses a chat-group detail response. A passing head check reads the result, ids, update span, a
 * title, a list of ChatMember entries and a bottom text. A failing check keeps the result and
 * error message, and form info is read last either way.
 */
package com.pelnevex.netprotocol;

import com.pelnevex.netprotocol.netreader.FormInfo;
import com.pelnevex.netprotocol.netreader.NetReader;

import java.io.Serializable;
import java.util.ArrayList;

public class ChatGroupDetailData extends SuperByteNdData {

	private static final long serialVersionUID = 1L;
	public String title;// 标题
	public ArrayList<ChatMember> chatMemberList;// 圈成员集合
	public String bottomText;// 底部文本

	public ChatGroupDetailData(byte[] buf) {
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
				this.title = reader.readString();
				int chatMemberList_size = reader.readInt();
				// Created before the loop, so it is non-null, possibly empty, whenever a data
				// record is read.
				chatMemberList = new ArrayList<ChatMember>();
				for (int i = 0; i < chatMemberList_size; i++) {
					reader.recordBegin();// chatMemberList_object
					ChatMember object = new ChatMember();
					// Each member reads a 64-bit id and then three strings, in this order.
					object.uId = reader.readInt64();
					object.nickName = reader.readString();
					object.headLogo = reader.readString();
					object.userLevel = reader.readString();
					chatMemberList.add(object);
					reader.recordEnd();// chatMemberList_object
				}
				// Read after the member loop, so it follows the members in the stream.
				this.bottomText = reader.readString();
				reader.recordEnd();// data_object
			}
		} else {
			this.resultState = reader.getResult();
			this.errMsg = reader.getErrorMsg();
		}
		FormInfo pool = reader.readFormInfo();
		this.formInfo = pool;
	}

	@Override
	public String toString() {
		// Appends the base text, the title, the bottom text and then the members, or "**" when the
		// list is null.
		StringBuilder builder = new StringBuilder(super.toString());
		builder.append("title: ").append(title).append("bottomText: ")
				.append(bottomText).append(
						chatMemberList == null ? "**" : chatMemberList);
		return builder.toString();
	}

	public class ChatMember implements Serializable {
		
		/**
		 * ChatMember is a non-static inner class, so serializing one also writes its enclosing
		 * ChatGroupDetailData.
		 */
		public long uId;
		public String nickName;
		public String headLogo;
		public String userLevel;

		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder("uId: ");
			builder.append(uId).append(", nickName: ").append(nickName).append(
					", userLevel: ").append(userLevel).append(", headLogo: ")
					.append(headLogo);
			return builder.toString();
		}
	}

}
