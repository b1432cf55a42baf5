/*
 * Runs after the login check succeeds and opens ChangeAccountActivity, reaching the activity
 * through the help-link listener and that listener's own parent.
 */
package com.pelnevex.book.zone.account;

import android.content.Intent;

final class ChangeAccountLoginCallback implements LoginCallback {
    final HelpUrlClickListener parent;
    
    
    ChangeAccountLoginCallback(HelpUrlClickListener p) {
        parent = p;
    }


    @Override
    public final void logined() {
        Intent i = new Intent(parent.parent.activity, ChangeAccountActivity.class);
        parent.parent.activity.startActivity(i);
    }
}
