package com.pelnevex.book.common;

import com.pelnevex.book.BaseActivity;

/**
 * The activity pos places below the top.
 */
final class FindActivityByIndexCallback extends StackAction {
    final ActivityStack stackHolder;
    final int pos;

    FindActivityByIndexCallback(ActivityStack stack, ActivityStack stackHolder, int pos) {
        super(stack, (byte) 0);
        this.stackHolder = stackHolder;
        this.pos = pos;
    }

    @Override
    public Object pop() {
        return at(stackHolder, pos);
    }
}
