/*
 * Shows a list of action URLs one toast at a time. Each "showtoast" entry is dispatched through
 * ShowToastNdAction with this runner as its callback, and that action's finish calls onFinish,
 * which starts the next entry. Entries that fail to parse or have another name are skipped. When
 * no entries remain, it may show the task level on a TaskLevelActivity, and onFinish then calls
 * the finish listener.
 */
package com.pelnevex.book.zone.ndaction;

import android.app.Activity;
import android.text.TextUtils;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.common.ActivityStack;
import com.pelnevex.book.tasklevel.TaskLevelActivity;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

final class ToastChainRunner implements ToastChainCallback {
    private final AtomicInteger index;
    private boolean autoShowTaskLevel;
    private final ArrayList<String> items;
    private Activity activity;
    private ShowToastFinishCallback listener;
    private boolean toastStarted;

    public ToastChainRunner(Activity activity, ArrayList<String> items, boolean autoShowTaskLevel, ShowToastFinishCallback lsr) {
        // The caller's list is copied, so later changes to it do not affect the chain.
        this.items = new ArrayList<String>();
        this.index = new AtomicInteger(0);
        this.autoShowTaskLevel = true;

        this.activity = activity;
        if (items != null) {
            this.items.addAll(items);
        }
        this.autoShowTaskLevel = autoShowTaskLevel;
        this.listener = lsr;
    }

    public void showNextToast() {
        this.toastStarted = false;
        while (this.hasNext()) {
            final NdActionUrl act = NdActionUrl.parse(this.items.get(this.index.getAndIncrement()));
            if (act == null || !TextUtils.equals((CharSequence) act.getName(), (CharSequence) "showtoast")) {
                continue;
            }
            ShowToastNdAction action = new ShowToastNdAction();
            action.setActivity(this.activity);
            action.setCallback(this);
            action.dispatch(act);
            this.toastStarted = true;
            return;
        }
        // Runs whenever the loop finds no further toast, including a first call with no toast
        // entries. An empty list never triggers the task level.
        if (this.autoShowTaskLevel && this.items != null && this.items.size() > 0) {
            final BaseActivity base = ActivityStack.getInstance().findActivity(new TaskLevelActivityFilter(this));
            if (base != null && base instanceof TaskLevelActivity) {
                ((TaskLevelActivity)base).showTaskLevel();
            }
        }
    }

    private boolean hasNext() {
        return this.index.get() < this.items.size();
    }

    @Override
    public void onFinish() {
        // Example: with three entries where only the middle one is a showtoast, the first
        // showNextToast skips index 0 and dispatches index 1. Its onFinish then skips index 2,
        // starts no toast and fires the listener. If no entry is a showtoast, onFinish is never
        // reached and the listener never fires.
        this.showNextToast();
        // The listener fires only once no further toast was started, i.e. after the last toast
        // has finished.
        if (!this.toastStarted && this.listener != null) {
            this.listener.onFinish();
        }
    }
}
