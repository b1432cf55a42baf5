/*
 * Opens the detail panel's entry when the open button is tapped. panel.file is read at click time,
 * so after a rename the new path is the one opened.
 */
package com.pelnevex.book.bookshelf;

import android.view.View;

/**
 * 打开按钮点击监听
 */

final class OpenClickListener implements View.OnClickListener {

    /**
     * 持有的详情面板
     */
    final FileDetailPanel panel;

    /**
     * 构造函数
     *
     * @param bookShelfImageView 文件详情面板
     */
    OpenClickListener(FileDetailPanel bookShelfImageView) {
        this.panel = bookShelfImageView;
    }

    @Override
    public final void onClick(View v) {
        BookFileUtils.openFile(panel.activity, panel.file);
    }

}
