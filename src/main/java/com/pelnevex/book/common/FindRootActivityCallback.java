package com.pelnevex.book.common;

import com.pelnevex.book.BaseActivity;

/**
 * The bottom activity, the first one started.
 */
final class FindRootActivityCallback extends StackAction {
    final ActivityStack stackHolder;

    FindRootActivityCallback(ActivityStack stack, ActivityStack stackHolder) {
        super(stack, (byte) 0);
        this.stackHolder = stackHolder;
    }

    @Override
    public Object pop() {
        return at(stackHolder, stackHolder.count - 1);
    }
}
