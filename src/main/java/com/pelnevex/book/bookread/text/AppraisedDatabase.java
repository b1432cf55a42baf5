/*
 * Keeps records of appraised books in a private SQLite database named AppraisedDB, in the table
 * AppraisedInfo. open() must run first: it opens or creates the database and the table and sets
 * the database field, and save() and find() do nothing while that field is null. save() replaces
 * the row for a name key with a new one, find() reads back the first row matching both name and
 * size, and close() releases the connection. Errors are caught, so callers see only a false result
 * or a null record.
 */
package com.pelnevex.book.bookread.text;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelnevex.book.common.text.SqlEscaper;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.booklib.log.Logger;

public final class AppraisedDatabase
{
	/**
	 * 已评价图书表
	 */
	private static final String APPRAISED_TABLE = "AppraisedInfo";

	/**
	 * Stays null until open() reaches openOrCreateDatabase; while null, save returns false and
	 * find returns null.
	 */
	public SQLiteDatabase database = null;
	Context context;

	public AppraisedDatabase(Context context)
	{
		this.context = context;
	}

	/**
	 * 打开或创建已评价图书数据库
	 * 
	 * @return 是否打开或创建成功
	 */
	public final boolean open()
	{
		boolean result = false;

		try
		{
			database = context.openOrCreateDatabase("AppraisedDB",
					Context.MODE_PRIVATE, null);
			StringBuilder sql = new StringBuilder();
			// IF NOT EXISTS lets open() run again on an existing database without error; the
			// column order here is the order of indexes 0 to 5 that find() reads.
			sql.append("CREATE TABLE IF NOT EXISTS ").append(APPRAISED_TABLE)
					.append(" (").append("AbsoluteFileName VARCHAR");
			sql.append(", ").append("Size long");
			sql.append(", ").append("BookId VARCHAR");
			sql.append(", ").append("BookName VARCHAR");
			sql.append(", ").append("ResType int");
			sql.append(", ").append("AppraiseTime long").append(");");

			database.execSQL(sql.toString());

			result = true;
		}
		catch (Exception e)
		{
			Logger.error(e);
		}

		return result;
	}

	/**
	 * 已评价图书记录写入数据库
	 * 
	 * @param vo
	 *            已评价图书数据
	 * @return 是否写入成功
	 */
	public final boolean save(BookInfoData vo)
	{
		boolean result = false;

		if (database != null)
		{
			try
			{
				// Rows are added only by save, and each save first deletes every row with this
				// name key, so at most one row per key remains after it.
				database.execSQL("Delete From " + APPRAISED_TABLE
						+ " Where AbsoluteFileName = '"
						+ SqlEscaper.escape(vo.title).trim() + "';");

				StringBuilder sql = new StringBuilder();
				sql.append("insert into ").append(APPRAISED_TABLE);
				sql.append("(").append("AbsoluteFileName");
				sql.append(", ").append("Size");
				sql.append(", ").append("BookId");
				sql.append(", ").append("BookName");
				sql.append(", ").append("ResType");
				sql.append(", ").append("AppraiseTime").append(")");
				// Values go in by position: title into AbsoluteFileName, timestamp into Size,
				// author into BookId, coverUrl into BookName, count into ResType and lastUpdate
				// into AppraiseTime; text is escaped, trimmed and quoted, numbers are appended
				// unquoted.
				sql.append("  values").append("('")
						.append(SqlEscaper.escape(vo.title).trim()).append("'");
				sql.append(", ").append(vo.timestamp);
				sql.append(", '").append(SqlEscaper.escape(vo.author).trim())
						.append("'");
				sql.append(", '")
						.append(SqlEscaper.escape(vo.coverUrl).trim())
						.append("'");
				sql.append(", ").append(vo.count);
				sql.append(", ").append(vo.lastUpdate).append(");");

				database.execSQL(sql.toString());
			}
			catch (Exception e)
			{
				Logger.error(e);
				// Returning here skips ViewUtils.notifyChanged, so it runs only when both the
				// delete and the insert succeeded.
				return result;
			}

			ViewUtils.notifyChanged(context);
			result = true;
		}

		return result;
	}

	/**
	 * 从数据库中查找已评价图书记录
	 * 
	 * @param fileName
	 *            文件名
	 * @param size
	 *            文件大小
	 * @return 已评价图书数据
	 */
	public final BookInfoData find(String fileName, long size)
	{
		BookInfoData vo = null;
		Cursor c = null;

		if (database != null)
		{
			try
			{
				StringBuilder sql = new StringBuilder();
				sql.append(" Select * From ").append(APPRAISED_TABLE);
				sql.append(" Where AbsoluteFileName = '")
						.append(SqlEscaper.escape(fileName).trim()).append("'");
				// Name and size must both match; a row with the same name but another Size value
				// is not returned.
				sql.append(" And Size = ").append(size);
				c = database.rawQuery(sql.toString(), null);

				// Only the first matching row is read, with the constructor arguments in column
				// order 0 to 5.
				if (c != null && c.getCount() > 0)
				{
					c.moveToFirst();
					vo = new BookInfoData(c.getString(0), c.getLong(1),
							c.getString(2), c.getString(3), c.getInt(4),
							c.getLong(5));
				}
			}
			catch (Exception e)
			{
				// A failed query or read gives the same null as no match and is not logged.
				vo = null;
			}
			finally
			{
				closeCursor(c);
			}
		}
		return vo;
	}

	/**
	 * 关闭已评价图书数据库
	 */
	public final void close()
	{
		// The isOpen check lets close() be called before open() or more than once.
		if (database != null && (database.isOpen()))
		{
			try
			{
				database.close();
			}
			catch (Exception e)
			{
				Logger.error(e);
			}
		}
	}

	/**
	 * 关闭游标
	 * 
	 * @param c
	 *            目标游标
	 */
	private static void closeCursor(Cursor c)
	{
		// Accepts null or already closed cursors, and a failure while closing is logged only as a
		// warning.
		if (c != null && (!c.isClosed()))
		{
			try
			{
				c.close();
			}
			catch (Exception e)
			{
				Logger.warn(e);
			}
		}
	}
}
