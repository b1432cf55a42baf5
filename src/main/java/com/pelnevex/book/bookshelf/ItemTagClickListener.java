/*
 * Handles the delete button on a directory-grid cell. The BookShelfTag position picks the file in
 * adapter.files, and that file's info text becomes the message of a confirm dialog. The dialog's
 * OK action receives the adapter and the same position.
 */
package com.pelnevex.book.bookshelf;

import android.view.View;

import com.pelnevex.book.R;
import com.pelnevex.book.common.widget.dialog.DialogBuilder;

/**
 * 列表项点击监听
 */

final class ItemTagClickListener implements View.OnClickListener {

    /**
     * 侦听目标
     */
    final FileGridAdapter adapter;

    /**
     * 构造函数
     *
     * @param fileGridAdapter 文件目标
     */
    ItemTagClickListener(FileGridAdapter fileGridAdapter) {
        this.adapter = fileGridAdapter;
    }

    @Override
    public final void onClick(View v) {
        Object tag = v.getTag();
        // Views without a BookShelfTag are ignored.
        if (tag instanceof BookShelfTag) {
            // The position indexes adapter.files directly, so it must still match the list that
            // was loaded when the cell was bound.
            int pos = ((BookShelfTag) tag).getPosition();
            // 获取文件信息
            String filemsg = BookFileUtils.getFileInfo(
                    adapter.files.get(pos),
                    adapter.panel.activity);
            // 弹出删除提示对话框
            DialogBuilder deleteDialog
                    = new DialogBuilder(
                    adapter.panel.activity);
            deleteDialog
                    .setTitle(adapter.panel.activity.getString(R.string.delete_dilog_title))
                    .setMessage(filemsg)
                    .setPositiveButton(R.string.dialog_btn_ok, new FileDeleteClickListener(
                            adapter, pos))
                    .setNegativeButton(R.string.dialog_btn_cancel, new CancelClickListener(
                            adapter));
            deleteDialog.create().show();
        }
    }

}
