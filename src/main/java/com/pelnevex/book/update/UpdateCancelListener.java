package com.pelnevex.book.update;

import android.content.DialogInterface;

/**
 * 更新对话框的取消按钮监听器
 */
final class UpdateCancelListener implements DialogInterface.OnClickListener {
    final UpdateChecker checker;

    UpdateCancelListener(UpdateChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
