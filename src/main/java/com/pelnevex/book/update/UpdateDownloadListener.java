package com.pelnevex.book.update;

import android.content.DialogInterface;

import com.nd.android.smartupdate.UpdateManager;

/**
 * 更新对话框的下载按钮监听器：通过助手下载并安装新版本
 */
final class UpdateDownloadListener implements DialogInterface.OnClickListener {
    final UpdateChecker checker;

    UpdateDownloadListener(UpdateChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (checker.activity != null) {
            UpdateManager.a();
            UpdateManager.a(checker.activity, checker.updateCallback, checker.fallbackCallback);
        }
    }
}
