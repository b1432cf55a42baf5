/*
 * Records which slide recommendations the user has read, in the SQLite database
 * "SlideRecommandDB". Its table SlideRecommandRead stores RecommandId, RecommandType and a
 * timestamp. open must succeed before isRead or markRead do anything; while db is null, both
 * return false. close closes the database but keeps the field.
 */
package com.pelnevex.book.home;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.booklib.log.Logger;

public final class SlideRecommandDb {
   Context context;
   public SQLiteDatabase db = null;

   public SlideRecommandDb(Context context) {
      this.context = context;
   }

   /**
    * Errors while closing a cursor are logged as warnings and swallowed, so cleanup in finally
    * blocks never throws.
    */
   private static void closeCursor(Cursor cursor) {
      if(cursor != null) {
         if(!cursor.isClosed()) {
            try {
               cursor.close();
            } catch (Exception e) {
               Logger.warn(e);
            }
         }
      }

   }

   public final void close() {
      if(this.db != null) {
         if(this.db.isOpen()) {
            try {
               this.db.close();
            } catch (Exception e) {
               Logger.error(e);
            }
         }
      }

   }

   /**
    * Counts rows matching both id and type and returns true when the count is above zero. Any
    * query exception is logged and gives false, the same answer as "not read".
    */
   public final boolean isRead(long recommandId, int recommandType) {
      if(this.db != null) {
         Cursor cursor = null;
         try {
            cursor = this.db.rawQuery("select count(RecommandId) from SlideRecommandRead Where RecommandId = ? and RecommandType = ?;",
                  new String[]{(new StringBuilder(String.valueOf(recommandId))).toString(), (new StringBuilder(String.valueOf(recommandType))).toString()});
            if(cursor != null && cursor.getCount() > 0) {
               cursor.moveToFirst();
               if(cursor.getInt(0) > 0) {
                  return true;
               }
            }

            return false;
         } catch (Exception e) {
            Logger.error(e);
         } finally {
            closeCursor(cursor);
         }
      }

      return false;
   }

   /**
    * Inserts a row only when none exists for the id-type pair, so repeated calls add no
    * duplicates. It returns true and calls notifyRecommandRead even when the row already existed.
    * It returns false only when db is null or an exception occurs.
    */
   public final boolean markRead(long recommandId, int recommandType) {
      if(this.db == null) {
         return false;
      }

      Cursor cursor = null;
      try {
         ContentValues values = new ContentValues();
         values.put("RecommandId", Long.valueOf(recommandId));
         values.put("RecommandType", Integer.valueOf(recommandType));
         // The timestamp is written only with the first insert; an existing row's time is never
         // updated.
         values.put("LatestUpdateTime", Long.valueOf(System.currentTimeMillis()));
         // values always holds three entries here, so this check always passes.
         if(values.size() > 0) {
            String[] args = new String[]{(new StringBuilder(String.valueOf(recommandId))).toString(), (new StringBuilder(String.valueOf(recommandType))).toString()};
            cursor = this.db.rawQuery("select count(RecommandId) from SlideRecommandRead Where RecommandId = ? and RecommandType = ?;", args);
            if(cursor != null && cursor.getCount() > 0) {
               cursor.moveToFirst();
               // only insert when this entry has not been stored yet
               if(cursor.getInt(0) <= 0) {
                  this.db.insert("SlideRecommandRead", null, values);
               }
            }
         }
      } catch (Exception e) {
         Logger.error(e);
         return false;
      } finally {
         closeCursor(cursor);
      }

      ViewUtils.notifyRecommandRead(this.context);
      return true;
   }

   /**
    * Synchronized so concurrent callers do not race on the db field. It opens or creates the
    * database file, then creates the table if it is absent. Any failure is logged and gives false.
    */
   public final synchronized boolean open() {
      boolean opened;
      try {
         this.db = this.context.openOrCreateDatabase("SlideRecommandDB", 0, null);
         this.db.execSQL("CREATE TABLE IF NOT EXISTS SlideRecommandRead (RecommandId long, RecommandType int, LatestUpdateTime long);");
         opened = true;
      } catch (Exception e) {
         Logger.error(e);
         opened = false;
      }

      return opened;
   }
}
