/*
 * Pops the top activity off the holder's activities stack and keeps its count in step. A null or
 * empty stack returns null and leaves the count untouched.
 */
package com.pelnevex.book.common;

import com.pelnevex.book.BaseActivity;

/**
 * Class to handle the pop operation for the ActivityStack
 *
 */
final class ActivityStackPopper extends StackAction {

    final ActivityStack stackHolder;

    ActivityStackPopper(ActivityStack stack, ActivityStack stackHolder) {
        super(stack, (byte) 0);
        this.stackHolder = stackHolder;
    }

    @Override
    public Object pop() {
        BaseActivity ac = null;
        if (stackHolder.activities != null && !stackHolder.activities.isEmpty()) {
            ac = (BaseActivity) stackHolder.activities.pop();
        }
        if (ac != null) {
            stackHolder.count--;
        }
        return ac;
    }

}
