/*
 * Fires one repeat on the button, then reposts itself after repeatInterval for as long as the
 * button stays pressed; releasing the button ends the chain.
 */
package com.pelnevex.book.common;

/**
 * Runnable for RepeatingImageButton
 *
 */
final class RepeatingRunnable implements Runnable {

    final RepeatingImageButton button;

    RepeatingRunnable(RepeatingImageButton button) {
        this.button = button;
    }

    @Override
    public final void run() {
        this.button.fireRepeat(false);

        if (button.isPressed()) {
            button.postDelayed(this, button.repeatInterval);
        }
    }
}
