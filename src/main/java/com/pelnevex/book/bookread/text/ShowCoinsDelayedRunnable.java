/*
 * SignDetailLoader posts this on its first load when the enable flag is 0; it calls showCoins with
 * justSigned set, so the flip animation follows.
 */
package com.pelnevex.book.bookread.text;

import java.util.ArrayList;

final class ShowCoinsDelayedRunnable implements Runnable {
    final SignDetailLoader owner;
    private final ArrayList coins;
    private final int index;
    private final boolean loggedIn;

    ShowCoinsDelayedRunnable(SignDetailLoader loader, ArrayList coins, int index, boolean loggedIn) {
        this.owner = loader;
        this.coins = coins;
        this.index = index;
        this.loggedIn = loggedIn;
    }

    @Override
    public final void run() {
        // The index is lowered by one but not below zero: 3 becomes 2, and 0 stays 0.
        this.owner.owner.showCoins(this.coins, this.index > 0 ? this.index - 1 : 0, this.owner.animateHeader, true, this.loggedIn);
    }
}
