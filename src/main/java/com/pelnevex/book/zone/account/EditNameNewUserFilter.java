/*
 * Activity filter that accepts only NewUserEditActivity instances and rejects null; the
 * EditNameActivity reference is stored, but accept never reads it.
 */
package com.pelnevex.book.zone.account;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.common.ActivityFilter;

final class EditNameNewUserFilter implements ActivityFilter {
    final EditNameActivity activity;
    
    
    EditNameNewUserFilter(EditNameActivity a) {
        activity = a;
    }
    

    @Override
    public final boolean accept(BaseActivity a) {
        return a != null && a instanceof NewUserEditActivity;
    }
}
