/*
 * Activity filter for the account-switch screen that accepts only MetaDetailActivity instances,
 * rejecting null and anything else; accept does not use the stored NewChangeAccountActivity.
 */
package com.pelnevex.book.zone.account;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.common.ActivityFilter;
import com.pelnevex.book.zone.personal.MetaDetailActivity;

final class NewChangeAccountActivityFilter implements ActivityFilter {
    final NewChangeAccountActivity activity;
    
    
    NewChangeAccountActivityFilter(NewChangeAccountActivity a) {
        activity = a;
    }

    
    @Override
    public final boolean accept(BaseActivity a) {
        return a != null && a instanceof MetaDetailActivity;
    }
}
