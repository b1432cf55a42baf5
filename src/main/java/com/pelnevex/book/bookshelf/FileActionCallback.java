package com.pelnevex.book.bookshelf;

import android.view.View;

import java.io.File;

/**
 * 文件事件回调
 */
public interface FileActionCallback {

    /**
     * 重命名文件
     *
     * @param view  文件列表项
     * @param title 需要设定的文件名，不包含扩展名
     * @return true表示重命名成功
     */
    boolean renameFile(View view, String title);

    /**
     * 保存文件阅览进度
     *
     * @param fileView 文件
     * @param chapter  阅览的章节
     */
    void saveProgress(File fileView, int chapter);

    /**
     * 处理指定文件
     *
     * @param fileView 文件
     */
    void onFileChanged(File fileView);

}
