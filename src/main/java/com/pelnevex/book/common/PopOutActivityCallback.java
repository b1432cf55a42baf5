package com.pelnevex.book.common;

import com.pelnevex.book.BaseActivity;

/**
 * The top activity, left on the stack.
 */
final class PopOutActivityCallback extends StackAction {
    final ActivityStack stackHolder;

    PopOutActivityCallback(ActivityStack stack, ActivityStack stackHolder) {
        super(stack, (byte) 0);
        this.stackHolder = stackHolder;
    }

    @Override
    public Object pop() {
        return at(stackHolder, 0);
    }
}
