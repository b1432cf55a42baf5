/*
 * ActivityFilter that accepts only InputPhoneNumberActivity instances and rejects null. The accept
 * parameter shadows the field, so the held CheckPhoneNumberActivity plays no part in the match.
 */
package com.pelnevex.book.zone.account;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.common.ActivityFilter;

final class InputPhoneNumberActivityFilter implements ActivityFilter {

    final CheckPhoneNumberActivity activity;

    InputPhoneNumberActivityFilter(final CheckPhoneNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean accept(BaseActivity activity) {
        return (activity != null && activity instanceof InputPhoneNumberActivity);
    }
}
