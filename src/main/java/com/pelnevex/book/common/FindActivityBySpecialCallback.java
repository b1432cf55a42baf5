package com.pelnevex.book.common;

import com.pelnevex.book.BaseActivity;

/**
 * The topmost activity the filter matches.
 */
final class FindActivityBySpecialCallback extends StackAction {
    final ActivityStack stackHolder;
    final ActivityFilter filter;

    FindActivityBySpecialCallback(ActivityStack stack, ActivityStack stackHolder, ActivityFilter filter) {
        super(stack, (byte) 0);
        this.stackHolder = stackHolder;
        this.filter = filter;
    }

    @Override
    public Object pop() {
        for (int i = 0; i < stackHolder.count; i++) {
            BaseActivity activity = at(stackHolder, i);
            if (activity != null && filter != null && filter.accept(activity)) {
                return activity;
            }
        }
        return null;
    }
}
