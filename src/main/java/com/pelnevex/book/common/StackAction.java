package com.pelnevex.book.common;

/**
 * One operation on an ActivityStack, run under the stack's lock: execute() returns what pop()
 * takes from or finds in the stack.
 */
abstract class StackAction {
    final ActivityStack stack;

    StackAction(ActivityStack stack, byte unused) {
        this.stack = stack;
    }

    public Object pop() {
        return null;
    }

    public final Object execute() {
        synchronized (stack) {
            return pop();
        }
    }

    /** The activity pos places below the top (0: the top), or null. */
    static com.pelnevex.book.BaseActivity at(ActivityStack s, int pos) {
        int i = s.count - 1 - pos;
        if (s.activities == null || i < 0 || i >= s.activities.size()) {
            return null;
        }
        return s.activities.get(i);
    }
}
