package com.pelnevex.book.bookread.text;

import java.util.ArrayList;

/**
 * Shows the strip at the returned index, with no flip and the action button visible.
 */
final class ShowCoinsRunnable implements Runnable {
    final SignDetailLoader owner;
    private final ArrayList coins;
    private final int index;
    private final boolean loggedIn;

    ShowCoinsRunnable(SignDetailLoader loader, ArrayList arrayList, int i, boolean z) {
        this.owner = loader;
        this.coins = arrayList;
        this.index = i;
        this.loggedIn = z;
    }

    @Override
    public final void run() {
        this.owner.owner.showCoins(this.coins, this.index, this.owner.animateHeader, false, this.loggedIn);
    }
}
