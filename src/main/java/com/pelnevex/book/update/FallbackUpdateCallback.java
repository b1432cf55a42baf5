package com.pelnevex.book.update;

import com.nd.android.smartupdate.IUpdateCallback;
import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.R;

/**
 * SmartUpdate备用回调：助手本身的下载和安装；失败时改为直接检查更新
 */
final class FallbackUpdateCallback implements IUpdateCallback {
    final UpdateChecker checker;

    FallbackUpdateCallback(UpdateChecker checker) {
        this.checker = checker;
    }

    @Override
    public void a() {
        UpdateChecker.showMessage(ApplicationInit.appContext.getString(R.string.update_success), true);
    }

    @Override
    public void c() {
        UpdateChecker.showMessage(ApplicationInit.appContext.getString(R.string.update_failure), checker.showProgress);
        checker.startCheck();
    }

    @Override
    public void d() {
        checker.post(new HideWaitingRunnable(checker, checker.showProgress));
    }
}
