package com.pelnevex.book.common;

import com.pelnevex.book.BaseActivity;

/**
 * A screen is gone: it leaves the stack, and the activity now on top is returned.
 */
final class FindNextActivityCallback extends StackAction {
    final ActivityStack stackHolder;
    final BaseActivity activity;

    FindNextActivityCallback(ActivityStack stack, ActivityStack stackHolder, BaseActivity activity) {
        super(stack, (byte) 0);
        this.stackHolder = stackHolder;
        this.activity = activity;
    }

    @Override
    public Object pop() {
        ActivityStack.removeActivity(stackHolder, activity);
        return at(stackHolder, 0);
    }
}
