/*
 * Records read detail links in the PyhRead table of a private SQLite database named PyhDB,
 * together with the time each was last saved. open must succeed before saveReadRecord or isRead do
 * anything; until then both return false. Errors are logged rather than thrown, and closeCursor
 * closes each query cursor in a finally block.
 */
package com.pelnevex.book.zone.channel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.booklib.log.Logger;

public final class ReadRecordDb {

	Context context;
	public SQLiteDatabase database = null;

	public ReadRecordDb(Context context) {
		this.context = context;
	}

	public final synchronized boolean open() {
		try {
			// Mode 0 is Context.MODE_PRIVATE, and CREATE TABLE IF NOT EXISTS lets repeated opens
			// keep the existing rows.
			database = context.openOrCreateDatabase("PyhDB", 0,
					null);
			String createTableSql = "CREATE TABLE IF NOT EXISTS PyhRead (PyhDatailHref VARCHAR, LatestUpdateTime long);";
			database.execSQL(createTableSql);
			return true;
		} catch (Exception e) {
			Logger.error(e);
			return false;
		}
	}

	public final boolean saveReadRecord(String detailHref) {
		if (database == null) {
			return false;
		}

		Cursor cursor = null;
		try {
			ContentValues values = new ContentValues();
			values.put("PyhDatailHref", detailHref);
			values.put("LatestUpdateTime",
					Long.valueOf(System.currentTimeMillis()));

			if (values.size() > 0) {
				// The count decides: above 0 refreshes the matching rows' time, otherwise a row is
				// inserted, so saving the same href again updates it rather than adding a row.
				String sql = "select count(PyhDatailHref) from PyhRead Where PyhDatailHref = ?;";
				cursor = database.rawQuery(sql, new String[] { detailHref });
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					if (cursor.getInt(0) > 0) {
						database.update("PyhRead", values,
								"PyhDatailHref=?",
								new String[] { detailHref });
					} else {
						database.insert("PyhRead", null,
								values);
					}
				}
			}
		} catch (Exception e) {
			Logger.error(e);
			return false;
		} finally {
			closeCursor(cursor);
		}
		// Listeners are notified only after a save that did not throw.
		ViewUtils.notifyReadChanged(context);
		return true;
	}

	public final boolean isRead(String detailHref) {
		if (database == null) {
			return false;
		}
		Cursor cursor = null;
		try {
			String sql = "select count(PyhDatailHref) from PyhRead Where PyhDatailHref = ?;";

			cursor = database.rawQuery(sql, new String[]{detailHref});
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				if (cursor.getInt(0) > 0) {
					return true;
				}
			}
		} catch (Exception e) {
			Logger.error(e);
		} finally {
			closeCursor(cursor);
		}
		return false;
	}

	/**
	 * The field still points at the closed database, so later saves and lookups fail inside their
	 * try blocks and return false.
	 */
	public final void close() {
		if (database != null && database.isOpen()) {
			try {
				database.close();
			} catch (Exception e) {
				Logger.error(e);
			}
		}
	}

	private static void closeCursor(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			try {
				cursor.close();
			} catch (Exception e) {
				Logger.debug(e);
			}
		}
	}

}
