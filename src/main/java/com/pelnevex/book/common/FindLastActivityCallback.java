package com.pelnevex.book.common;

import com.pelnevex.book.BaseActivity;

/**
 * The activity below the top one.
 */
final class FindLastActivityCallback extends StackAction {
    final ActivityStack stackHolder;

    FindLastActivityCallback(ActivityStack stack, ActivityStack stackHolder) {
        super(stack, (byte) 0);
        this.stackHolder = stackHolder;
    }

    @Override
    public Object pop() {
        return at(stackHolder, 1);
    }
}
