package com.pelnevex.book.chat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelnevex.book.chat.message.RoomInfo;

/**
 * Keeps the latest summary of each chat room (its book, users and unread count), so the reader
 * and the store can show a room's state without asking the socket.
 */
public final class ChatDatabase {
	private static final String TABLE = "chat_room";

	private final Helper helper;
	private SQLiteDatabase db;

	public ChatDatabase(Context context) {
		helper = new Helper(context);
	}

	public void open() {
		db = helper.getWritableDatabase();
	}

	public void close() {
		helper.close();
		db = null;
	}

	/** Stores the room's summary in place of the one kept before. */
	public boolean insert(RoomInfo room) {
		ContentValues values = new ContentValues();
		values.put("roomid", room.getRoomId());
		values.put("resid", room.getResId());
		values.put("usercount", room.getUserCount());
		values.put("unreadcount", room.getUnreadCount());
		values.put("roomname", room.getRoomName());
		return db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
	}

	/** The room of the given book, or null. */
	public RoomInfo getRoomInfo(long resId) {
		Cursor c = db.query(TABLE, null, "resid=?", new String[] { String.valueOf(resId) }, null, null, null);
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			RoomInfo room = new RoomInfo();
			room.setRoomId(c.getString(c.getColumnIndexOrThrow("roomid")));
			room.setResId(c.getLong(c.getColumnIndexOrThrow("resid")));
			room.setUserCount(c.getInt(c.getColumnIndexOrThrow("usercount")));
			room.setUnreadCount(c.getInt(c.getColumnIndexOrThrow("unreadcount")));
			room.setRoomName(c.getString(c.getColumnIndexOrThrow("roomname")));
			return room;
		} finally {
			c.close();
		}
	}

	/** The book id of the given room, or -1. */
	public long getMessageId(String roomId) {
		Cursor c = db.query(TABLE, new String[] { "resid" }, "roomid=?", new String[] { roomId }, null, null, null);
		try {
			return c.moveToFirst() ? c.getLong(0) : -1L;
		} finally {
			c.close();
		}
	}

	public void clearAll() {
		db.delete(TABLE, null, null);
	}

	private static final class Helper extends SQLiteOpenHelper {
		Helper(Context context) {
			super(context, "chat.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + " (roomid TEXT PRIMARY KEY, resid INTEGER, usercount INTEGER,"
					+ " unreadcount INTEGER, roomname TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + TABLE);
			onCreate(db);
		}
	}
}
