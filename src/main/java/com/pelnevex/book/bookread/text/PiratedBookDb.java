/*
 * Wraps a private SQLite database holding one PiratedBook table of book id, link and message
 * strings. openDatabase must run first; while the database field is still null, every other method
 * returns false or null. upsert counts the rows with the given BookId and updates them if any
 * exist, otherwise it inserts one row. deleteBook removes that book's rows. Callers release the
 * handle with closeDatabase when done.
 */
package com.pelnevex.book.bookread.text;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.booklib.log.Logger;

final class PiratedBookDb{
	final PiratedBookHelper owner;
    public SQLiteDatabase database;
    Context context;

    public PiratedBookDb(PiratedBookHelper piratedBookHelper, Context context2) {
    	owner = piratedBookHelper;
        database = null;
        context = context2;
    }

    /**
     * Opens or creates the database file and makes sure the table exists. It returns false if
     * either step throws, and in that case database may already be set. The method is synchronized
     * on this instance.
     */
    public final synchronized boolean openDatabase() {
        try {
        	database = this.context.openOrCreateDatabase("PiratedBookDB", Context.MODE_PRIVATE, null);//createIfNecessary
        	database.execSQL("CREATE TABLE IF NOT EXISTS PiratedBook (BookId VARCHAR, Link VARCHAR, Msg VARCHAR);");
        	return true;
		} catch (Exception e) { Logger.e(e); }
        return false;
    }

    /**
     * Returns false when the database is not open or any step throws, and true otherwise. On the
     * success path it calls refreshState on the context, even when the count query returned no row
     * and nothing was written.
     */
    public final boolean upsert(String bookId, String fQCZHref, String nDPiracyNotice) {
        if (database == null) return false;
        Cursor cursor = null;
        try {
			ContentValues values = new ContentValues();
			values.put("BookId", bookId);
			values.put("Link", fQCZHref);
			values.put("Msg", nDPiracyNotice);
			if (values.size() > 0) {
		        // The row count for this id picks the branch: 0 inserts a new row, and 1 or more
		        // updates every row with that id. So a second call for the same id overwrites
		        // rather than adds.
		        cursor = database.rawQuery("select count(BookId) from PiratedBook Where BookId = ?;", new String[] { bookId });
		        if (cursor != null && cursor.getCount() > 0) {
		        	cursor.moveToFirst();
		        	if (cursor.getInt(0) > 0) {//更新
		        		database.update("PiratedBook", values, "BookId=?", new String[]{bookId});
		        	} else {//插入
		        		database.insert("PiratedBook", null, values);
		        	}
		        }
	        }
		} catch (Exception e) { Logger.e(e); return false;
		} finally { closeCursor(cursor); }
        ViewUtils.refreshState(this.context);
        return true;
    }
    /** 根据BookId查询是否存在 */
    public final Cursor queryBook(String bookId) {
        Cursor cursor = null;
        if (database == null) return cursor;
        try {
        	// Selects all columns, so index 1 is Link and index 2 is Msg, in the order created by
        	// openDatabase. The caller owns the returned cursor and must close it. It gets null if
        	// the query throws or the database was never opened.
        	cursor = database.rawQuery("select * from PiratedBook where BookId = ?;", new String[]{ bookId });
		} catch (Exception e) { Logger.logException(e); }
        return cursor;
    }
    /** 根据BookId删除数据(只在非盗版状态时调用) */
    public final boolean deleteBook(String bookId) {
        if (database == null) return false;
        try{
        	// Uses execSQL with bind args. Any exception yields false without being logged.
        	database.execSQL("Delete FROM PiratedBook where BookId = ?;", new String[]{ bookId });
        } catch(Exception e) { return false; }
        return true;
    }

    /**
     * Closes only a database that is still open; the field keeps its reference afterwards.
     */
    public final void closeDatabase() {
        if (database != null && database.isOpen()) {
            try { database.close();
            } catch(Exception e) { Logger.e(e); }
        }
    }
    /**
     * Closes the cursor if it is still open and logs any failure quietly, so nothing is thrown out
     * of the caller's finally block.
     */
    private static void closeCursor(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			try { cursor.close();
			} catch (Exception e) { Logger.logQuietly(e); }
		}
	}
}
