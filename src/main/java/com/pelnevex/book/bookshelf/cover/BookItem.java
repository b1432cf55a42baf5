/*
 * Holder for one shelf entry: a File plus the title, progress and page count that CoverManager
 * fills in, with getName deriving a display name from the file.
 */
package com.pelnevex.book.bookshelf.cover;

import java.io.File;

/**
 * 功能描述：书籍项
 */
public final class BookItem {

    /** 操作路径名 信息 */
    private File file;
    /** 标题 */
    private String title = "";
    /** 作者 */
    private String author = "";
    /** 历史日期 */
    private long timestamp = 0;
    /** 上次阅读页 */
    private int lastPage = -1;

    /** 已读进度 */
    private int progress = 0;

    /** 获取当前文本的总页码数 */
    private int pages = 0;

    /** 文件大小 */
    private long fileSize = 0;

    /** 封面图片保存在本地的位置 */
    private String coverPath = "";

    /** 构造函数 */
    public BookItem(File file) {
        this.file = file;
    }

    /**
     * 获取文件名或文件夹名，文件去除扩展名
     */
    public final String getName() {
        // A null file gives an empty string. For a file, text after the last dot is cut only when
        // that dot is not the first character: novel.v2.txt becomes novel.v2, while .hidden stays
        // as it is. Directory names are never cut.
        String baseName = "";
        if (file != null) {
            baseName = file.getName();
            if (!file.isDirectory()) {
                int lastDotPos = baseName.lastIndexOf('.');
                if (lastDotPos > 0) {
                    baseName = baseName.substring(0, lastDotPos);
                }
            }
        }
        return baseName;
    }

    /** 获取文件操作类实例 */
    public final File getFile() {
        return file;
    }

    /** 获取标题 */
    public final String getTitle() {
        return title;
    }

    /** 设置标题 */
    public final void setTitle(String bookTitle) {
        title = bookTitle;
    }

    /**
     * 获取进度
     */
    public final int getProgress() {
        return progress;
    }

    /**
     * 设置进度
     */
    public final void setProgress(int p) {
        progress = p;
    }

    /**
     * Page count as given to setPages; it stays 0 when nothing sets it.
     */
    public final int getPages() {
        return pages;
    }

    public final void setPages(int pg) {
        pages = pg;
    }
}
