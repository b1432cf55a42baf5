/*
 * A Runnable that holds its SignInPage; its run method does nothing.
 */
package com.pelnevex.book.bookread.text;

final class EmptyRunnable implements Runnable {
    final SignInPage owner;

    EmptyRunnable(SignInPage page) {
        this.owner = page;
    }

    @Override
    public final void run() {
    }
}
