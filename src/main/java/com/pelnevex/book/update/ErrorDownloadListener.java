package com.pelnevex.book.update;

import android.content.DialogInterface;

import com.nd.android.smartupdate.UpdateManager;

/**
 * 助手不可用时的下载按钮监听器：先下载并安装助手
 */
final class ErrorDownloadListener implements DialogInterface.OnClickListener {
    final UpdateChecker checker;

    ErrorDownloadListener(UpdateChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (checker.activity != null) {
            UpdateManager.a();
            UpdateManager.a(checker.activity, checker.fallbackCallback);
        }
    }
}
