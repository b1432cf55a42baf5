/*
 * Holds one book's metadata and moves it in two ways. As a Parcelable, writeToParcel packs a
 * subset of fields into one keyed Bundle, and the Book(Parcel) constructor, reached through
 * CREATOR and BookCreator, reads it back. As a six-line info file, saveInfo writes it and
 * readFromFile parses it in the same order. Each format carries different fields, so a round trip
 * restores only its own subset and leaves the rest at their declared defaults.
 */
package com.pelnevex.book.bookread.book;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.util.storage.ChapterPathInfo;
import com.pelnevex.booklib.util.storage.StoragePaths;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

public class Book implements Parcelable {

	/**
	 * Book的版本
	 * */
	private int version;
	/**
	 * book 的ID号
	 * */
	private String id = null;
	/**
	 * book的书名
	 * */
	private String name = null;
	/**
	 * book的内容摘要
	 * */
	private String summary = null;
	/**
	 * book的大小
	 * */
	private String size = null;
	/**
	 * book的类型
	 * */
	private String type = null;
	/**
	 * book下载地址
	 * */
	private String downloadUrl = null;
	/**
	 * book的封面地址
	 * */
	private String cover = null;
	/**
	 * book的作者
	 * */
	private String author = null;
	/**
	 * book的更新时间
	 * */
	private String updateTime = null;
	/**
	 * book的所属的分类ID
	 * */
	private String cid = null;
	/**
	 * book的所属的分类名
	 * */
	private String cname = null;
	/**
	 * book的所属的站点ID
	 * */
	private String siteId = null;
	/**
	 * book的所属的站点名
	 * */
	private String siteName = null;
	/**
	 * 当前位置
	 * */
	private int progress = 0;
	/**
	 * 书籍的排序方式，默认为1
	 * */
	private int sortOrder = 1;
	/**
	 * 是否是VIP 书籍
	 * */
	private boolean isVip = false;

	/**
	 * Default 5. Neither the parcel nor the info file carries it, so any rebuilt Book starts at 5
	 * again.
	 */
	private int pageSize = 5;
	/**
	 * 搜索关键字
	 * */
	private String searchKey = null;

	/**
	 * 上次阅读的章节
	 * */
	private int lastReadChapterIndex = 0;

	private BookEntry[] chapters = null;

	private int chapterIndex = -1;

	public final void setVersion(int version) {
		this.version = version;
	}

	public final void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}

	public final String getSearchKey() {
		return searchKey;
	}

	/**
	 * Android looks up this static field by name when unparceling, and BookCreator hands the
	 * parcel to the Book(Parcel) constructor.
	 */
	public static final Parcelable.Creator<Book> CREATOR = new BookCreator();

	public final String getId() {
		return id;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public final String getSiteId() {
		return siteId;
	}

	public final void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	public final int getPageSize() {
		return pageSize;
	}

	public final void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public final int getLastReadChapterIndex() {
		return lastReadChapterIndex;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Every value goes into one Bundle, so the constructor reads by key, not by position. Keys
		// such as downloadURL and siteID must be spelled the same there. The fields searchKey,
		// version, cover and progress are not written.
		Bundle bundle = new Bundle();
		bundle.putString("name", name);
		bundle.putString("id", id);
		bundle.putString("summary", summary);
		bundle.putString("size", size);
		bundle.putString("type", type);
		bundle.putString("downloadURL", downloadUrl);
		bundle.putString("author", author);
		bundle.putString("updateTime", updateTime);
		bundle.putString("cid", cid);
		bundle.putString("cname", cname);
		bundle.putString("siteID", siteId);
		bundle.putString("siteName", siteName);
		bundle.putBoolean("isVip", isVip);
		bundle.putInt("lastReadChapterIndex", lastReadChapterIndex);
		dest.writeBundle(bundle);
	}

	public Book(Parcel in) {
		// Reads the Bundle from writeToParcel. A missing key gives null for strings, false for
		// isVip and 0 for the index.
		Bundle bundle = in.readBundle();
		name = bundle.getString("name");
		id = bundle.getString("id");
		summary = bundle.getString("summary");
		size = bundle.getString("size");
		type = bundle.getString("type");
		downloadUrl = bundle.getString("downloadURL");
		author = bundle.getString("author");
		updateTime = bundle.getString("updateTime");
		cid = bundle.getString("cid");
		cname = bundle.getString("cname");
		siteId = bundle.getString("siteID");
		siteName = bundle.getString("siteName");
		isVip = bundle.getBoolean("isVip");
		lastReadChapterIndex = bundle.getInt("lastReadChapterIndex");
	}

	public final void setLastReadChapterIndex(int index) {
		this.lastReadChapterIndex = index;
	}

	public Book() {
	}

	/**
	 * The lines are id, name, last read chapter index, site id, search key and version, in the
	 * order saveInfo writes them. Missing trailing lines keep defaults: a file holding only 42 and
	 * Title gives id 42, name Title and index 0. Returns null if the file is absent or cannot be
	 * opened, if a number line is not numeric, or if the id or name is missing.
	 */
	public static Book readFromFile(File file) {
		if (!file.exists()) {
			return null;
		}
		Book book = new Book();
		try {
			BufferedReader reader = new BufferedReader(new FileReader(file));
			try {
				book.id = reader.readLine();
				book.name = reader.readLine();
				String number = reader.readLine();
				if (number != null) {
					book.lastReadChapterIndex = Integer.valueOf(number);
				}
				book.siteId = reader.readLine();
				book.searchKey = reader.readLine();
				String version = reader.readLine();
				if (version != null) {
					book.version = Integer.valueOf(version);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
				// Closing in finally releases the file even on the early return above.
				reader.close();
			}
		} catch (Exception e) {
			Logger.error(e);
		}
		if (book.name == null || book.id == null)
			return null;
		else
			return book;
	}

	/**
	 * The directory comes from bookId, not book.id. It is an existing primary path, else an
	 * existing secondary path, else the storage root plus /download/ and the id, with that last
	 * folder created if absent. For bookId 77 with neither path present, the file is the root
	 * followed by /download/77/info. Returns true once all six lines are flushed, and false after
	 * logging any write failure.
	 */
	public static boolean saveInfo(String bookId, Book book) {
		String dir = "/download/" + bookId;
		ChapterPathInfo info = StoragePaths.locate(dir, 0L);
		if (info.primaryExists) {
			dir = info.primaryPath;
		} else if (info.secondaryExists) {
			dir = info.secondaryPath;
		} else {
			dir = StoragePaths.getRootDir() + dir;
			File file = new File(dir);
			if (file.exists() == false) {
				new File(dir).mkdir();
			}
		}
		String fileName = ViewUtils.normalizePath(dir + "/info");
		BufferedWriter bw = null;
		try {
			bw = new BufferedWriter(new FileWriter(fileName));
			// This line order is the format readFromFile expects, so change both together.
			bw.write(book.id + '\n');
			bw.write(book.name + '\n');
			bw.write(book.lastReadChapterIndex + "\n");
			bw.write(book.siteId + "\n");
			bw.write(book.searchKey + "\n");
			bw.write(book.version + "\n");
			bw.flush();
			return true;
		} catch (Exception e) {
			Logger.error(e);
		} finally {
			// Close has its own try, so a close failure is only logged and does not change the
			// returned value.
			try {
				if (bw != null)
					bw.close();
			} catch (Exception e) {
				Logger.log(e);
			}
		}
		return false;
	}

}
