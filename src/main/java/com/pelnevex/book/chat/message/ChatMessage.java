/*
 * Models one chat message parsed from socket JSON, plus local state such as the read, deleted and
 * delivered flags that callers set. The send time is kept as a string. compareTo and
 * getSendTimeMillis parse it with one shared pattern after turning slashes into dashes, and
 * setSendTime writes it in that same pattern.
 */
package com.pelnevex.book.chat.message;

import android.text.TextUtils;

import com.pelnevex.book.chat.socket.SocketModel;
import com.pelnevex.booklib.log.Logger;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ChatMessage extends SocketModel implements Serializable,
		Comparable {
	private long userId;
	private String sendTag;
	private String quote;
	private long messageId;
	private String content;
	private String sendTime;
	private boolean self;
	private boolean read;
	private int sendStatus;
	private String localId;
	private boolean deleted = false;
	private int kind;
	private int position;
	private boolean imageFlag = false;
	private String extra;
	private Attachment attachment;
	private boolean delivered = false;
	private MessageReadInfo readInfo;
	private boolean readersLoaded = false;
	private String ext;

	/**
	 * Shared by the writer and both parsers, in the device's default locale.
	 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss", Locale.getDefault());

	/**
	 * Orders messages by send time, earliest first. A message whose time is empty or fails to
	 * parse sorts after every message with a valid time, and two such messages compare equal. The
	 * argument must be a ChatMessage, or the cast throws ClassCastException.
	 */
	@Override
	public int compareTo(Object o) {
		ChatMessage another = (ChatMessage) o;
		Date mine = parseSendTime();
		Date theirs = another.parseSendTime();
		if (mine == null) {
			return theirs == null ? 0 : 1;
		}
		if (theirs == null) {
			return -1;
		}
		return mine.compareTo(theirs);
	}

	/**
	 * Fields are set in order, and a thrown exception is logged, so earlier fields stay assigned
	 * and later ones are untouched. getJSONArray throws when the attachment key is absent, but by
	 * then the text fields and ids are already set.
	 */
	public void parse(JSONObject json) {
		if (null != json) {
			try {
				userId = json.optLong("userid");
				messageId = json.optLong("messageid");
				content = json.optString("message");
				sendTime = json.optString("sendtime");
				// A parsed message starts at status 0, and its local id is its server id as text:
				// messageid 42 gives localId "42", and a missing messageid gives 0 and "0".
				sendStatus = 0;
				localId = String.valueOf(messageId);
				JSONArray array = json.getJSONArray("attachment");
				// Only the first attachment is kept; an empty array leaves attachment as it was.
				if (null != array && array.length() > 0) {
					attachment = new Attachment();
					attachment.parse(array.getJSONObject(0));
				}
			} catch (Exception e) {
				Logger.e(e);
			}
		}
	}

	public void setSendTime(Date date) {
		sendTime = DATE_FORMAT.format(date);
	}

	private Date parseSendTime() {
		Date date = null;
		try {
			if (!TextUtils.isEmpty(sendTime)) {
				String time = sendTime.replace('/', '-');
				date = DATE_FORMAT.parse(time);
			}
		} catch (ParseException e) {
			Logger.e(e);
		}
		return date;

	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getSendTag() {
		return sendTag;
	}

	public void setSendTag(String sendTag) {
		this.sendTag = sendTag;
	}

	public String getQuote() {
		return quote;
	}

	public void setQuote(String quote) {
		this.quote = quote;
	}

	public long getMessageId() {
		return messageId;
	}

	public void setMessageId(long messageId) {
		this.messageId = messageId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSendTime() {
		return sendTime;
	}
	
	/**
	 * Returns epoch milliseconds, or -1 when the time is empty or cannot be parsed.
	 */
	public long getSendTimeMillis() {
		if (!TextUtils.isEmpty(sendTime)) {
			try {
				String time = sendTime.replace('/', '-');
				Date date = DATE_FORMAT.parse(time);
				if (null != date) {
					return date.getTime();
				}
			} catch (Exception e) {
				Logger.e(e);
			}
		}
		return -1L;
	}

	public boolean isSelf() {
		return self;
	}

	public void setSelf(boolean self) {
		this.self = self;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public int getSendStatus() {
		return sendStatus;
	}

	public void setSendStatus(int sendStatus) {
		this.sendStatus = sendStatus;
	}

	public String getLocalId() {
		return localId;
	}

	public void setLocalId(String localId) {
		this.localId = localId;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * parse never assigns kind, so it stays 0 and this returns false unless setKind(1) was called.
	 */
	public boolean isImageMessage() {
		return kind == 1;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public Attachment getAttachment() {
		return attachment;
	}

	public void setAttachment(Attachment attachment) {
		this.attachment = attachment;
	}

	public boolean isDelivered() {
		return delivered;
	}

	public void markDelivered() {
		this.delivered = true;
	}

	public boolean hasReadUsers() {
		return null != readInfo ? readInfo.hasReaders() : false;

	}

	public MessageReadInfo getReadInfo() {
		return readInfo;
	}

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}
}
