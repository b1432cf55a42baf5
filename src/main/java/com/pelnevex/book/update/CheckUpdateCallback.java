package com.pelnevex.book.update;

import com.nd.android.smartupdate.IUpdateCallback;
import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.R;

/**
 * SmartUpdate更新回调：报告新版本的下载和安装结果
 */
final class CheckUpdateCallback implements IUpdateCallback {
    final UpdateChecker checker;

    CheckUpdateCallback(UpdateChecker checker) {
        this.checker = checker;
    }

    @Override
    public void a() {
        UpdateChecker.showMessage(ApplicationInit.appContext.getString(R.string.update_success), true);
    }

    @Override
    public void c() {
        UpdateChecker.showMessage(ApplicationInit.appContext.getString(R.string.update_failure), checker.showProgress);
    }

    @Override
    public void d() {
        checker.post(new HideWaitingRunnable(checker, checker.showProgress));
    }
}
