/*
 * Keeps a small SQLite table that maps a download URL to a gift link. Call open first: every other
 * method checks the shared database field and returns a default while it is null. saveGift inserts
 * or updates by URL and then refreshes views. getGiftHref reads the link back, deleteGift removes
 * the rows for a URL, and close releases the database.
 */
package com.pelnevex.book.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.booklib.log.Logger;

public final class DownloadGiftDb {
  public SQLiteDatabase database = null;
  Context context;
  
  public DownloadGiftDb(Context context) {
    this.context = context;
  }

  /**
   * Returns false if opening the database or creating the table throws; the exception is only
   * logged.
   */
  public synchronized final boolean open(){
    try {
      //以上线文的方式获取应用程序环境
      database = context.openOrCreateDatabase( "DownloadGiftDB", 0, null); //$NON-NLS-1$

      //下面创建表，表有两个字段
      String sql = "CREATE TABLE IF NOT EXISTS DownloadGift (DownloadUrl VARCHAR, GiftHref VARCHAR);"; //$NON-NLS-1$
      database.execSQL(sql);

      return true;
    } catch (Exception e){
      Logger.e(e);
    }
    return false;
  }
  
  public final boolean saveGift(String downloadUrl, String giftHref) {
    Cursor cursor = null;
    if (database == null)
      return false;

    try {
      ContentValues cValue = new ContentValues();
      cValue.put("DownloadUrl", downloadUrl); //$NON-NLS-1$
      cValue.put("GiftHref", giftHref); //$NON-NLS-1$
      if (cValue.size() > 0) {
        // A count query always yields one row, so column 0 decides the branch: for a URL already
        // stored once, the count is 1 and its GiftHref is overwritten rather than a second row
        // being added.
        cursor = database.rawQuery(
            "select count(DownloadUrl) from DownloadGift Where DownloadUrl = ?;", new String[] { downloadUrl }); //$NON-NLS-1$
        if (cursor != null && cursor.getCount() > 0) {
          cursor.moveToFirst();
          if (cursor.getInt(0) > 0) {
            database.update("DownloadGift", cValue, "DownloadUrl=?", new String[] { downloadUrl }); //$NON-NLS-1$ //$NON-NLS-2$
          } else {
            database.insert("DownloadGift", null, cValue); //$NON-NLS-1$
          }
        }
      }
    } catch (Exception ex) {
      Logger.e(ex);
      return false;
    } finally {
      DownloadGiftDb.closeCursor(cursor);
    }
    // Reached on every path without an exception, including one where the cursor was null and
    // nothing was written.
    ViewUtils.refresh(context);
    return true;
  }

  public final String getGiftHref(String downloadUrl) {
    Cursor cursor = null;
    if (database == null)
      return null;

    try {
      // select * returns columns in table order, so index 1 below is GiftHref.
      cursor = database.rawQuery("select * from DownloadGift where DownloadUrl = ?;", new String[] { downloadUrl }); //$NON-NLS-1$
      if (cursor != null) {
        // No matching row, or an exception, falls through to the empty string, unlike the null
        // returned when the database was never opened.
        if (cursor.getCount() > 0) {
          cursor.moveToFirst();
          return cursor.getString(1);
        }
      }
    } catch (Exception ex) {
      Logger.e(ex);
    } finally {
      DownloadGiftDb.closeCursor(cursor);
    }
    return ""; //$NON-NLS-1$
  }
  
  public final boolean deleteGift(String downloadUrl){
    boolean result = false;
    if (database != null) {
      try {
        String sql = "Delete FROM DownloadGift where DownloadUrl = ?;"; //$NON-NLS-1$
        Object[] whereArgs = {downloadUrl};
        // Any SQL error is swallowed and shows only as a false result.
        database.execSQL(sql, whereArgs);
        result = true;
      } catch (Exception e) {
      }
    }
    return result;    
  }

  public final void close() {
    if (database != null) {
      if (database.isOpen()) {
        try {
          database.close();
        } catch (Exception e) {
          Logger.e(e);
        }
      }
    }
  }
  
  private static void closeCursor(Cursor cursor) {
    // Close failures are only logged, so the callers' finally blocks cannot throw from here.
    if (cursor != null && !cursor.isClosed()) {
      try {
        cursor.close();
      } catch (Exception e) {
        Logger.log(e);
      }
    }
  }
  
  
}
