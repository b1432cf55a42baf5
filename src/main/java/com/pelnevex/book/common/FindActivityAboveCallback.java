package com.pelnevex.book.common;

import com.pelnevex.book.BaseActivity;

/**
 * A screen shows: it goes to the top of the stack (taken from where it was).
 */
final class FindActivityAboveCallback extends StackAction {
    final ActivityStack stackHolder;
    final BaseActivity activity;

    FindActivityAboveCallback(ActivityStack stack, ActivityStack stackHolder, BaseActivity activity) {
        super(stack, (byte) 0);
        this.stackHolder = stackHolder;
        this.activity = activity;
    }

    @Override
    public Object pop() {
        if (activity == null) {
            return null;
        }
        ActivityStack.removeActivity(stackHolder, activity);
        stackHolder.activities.push(activity);
        stackHolder.count++;
        return activity;
    }
}
