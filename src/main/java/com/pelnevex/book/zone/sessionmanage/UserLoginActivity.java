package com.pelnevex.book.zone.sessionmanage;

import com.pelnevex.book.zone.account.Account91LoginActivity;

/**
 * The sign-in screen other pages open for a result: the account and password page.
 */
public class UserLoginActivity extends Account91LoginActivity {
}
