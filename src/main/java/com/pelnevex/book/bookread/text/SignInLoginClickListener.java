/*
 * showCoins gives this to the action button when the user is not logged in. It opens
 * UserLoginActivity with request code 59768, which SignInPage.onActivityResult matches to reload
 * the sign-in details.
 */
package com.pelnevex.book.bookread.text;

import android.content.Intent;
import android.view.View;

import com.pelnevex.book.zone.sessionmanage.UserLoginActivity;

final class SignInLoginClickListener implements View.OnClickListener {
    final SignInPage owner;

    SignInLoginClickListener(SignInPage page) {
        this.owner = page;
    }

    @Override
    public final void onClick(View view) {
        if (this.owner.activity != null) {
            Intent intent = new Intent(this.owner.activity, UserLoginActivity.class);
            this.owner.activity.startActivityForResult(intent, 59768);
        }
    }
}
