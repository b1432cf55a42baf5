/*
 * SignDetailLoader posts this to the UI thread when the enable flag is not 0. It calls showCoins
 * with the index unchanged and justSigned false, so the action button stays visible and no flip is
 * scheduled.
 */
package com.pelnevex.book.bookread.text;

import java.util.ArrayList;

final class ShowCoinsRunnable implements Runnable {
    final SignDetailLoader owner;
    private final ArrayList coins;
    private final int index;
    private final boolean loggedIn;

    ShowCoinsRunnable(SignDetailLoader loader, ArrayList coins, int index, boolean loggedIn) {
        this.owner = loader;
        this.coins = coins;
        this.index = index;
        this.loggedIn = loggedIn;
    }

    @Override
    public final void run() {
        this.owner.owner.showCoins(this.coins, this.index, this.owner.animateHeader, false, this.loggedIn);
    }
}
