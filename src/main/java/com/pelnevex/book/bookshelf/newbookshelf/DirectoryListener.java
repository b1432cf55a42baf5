/*
 * Notified by the shelf adapter when folder navigation changes the shown directory.
 */
package com.pelnevex.book.bookshelf.newbookshelf;

public interface DirectoryListener{
	//回到了根目录
	void onRootReached();
	//到了一个普通目录
	void onDirectoryChanged(String dirName);
}
