/*
 * Handles taps in the sleep timer menu. Each timer option clears the previous selection mark,
 * starts the owner's timer with a fixed pair of values, marks the tapped option, saves the clock
 * state read from the tapped view and closes the dialog. The cancel option clears the mark, saves
 * an empty clock state and resets the owner instead of starting a timer. All work goes through
 * static helpers and methods of the owning SleepTimerMenu, so this listener keeps no state beyond
 * that reference.
 */
package com.pelnevex.book.bookflip;

import android.view.View;

import com.pelnevex.book.R;

final class OptionClickListener implements View.OnClickListener {

    private final SleepTimerMenu owner;

    OptionClickListener(SleepTimerMenu owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // The switch keys on the clicked view's own id, so this listener must be set on the option
        // views themselves. The selection mark is then looked up inside the tapped view, not in
        // the whole dialog. Ids not listed below are ignored.
        int actionId = view.getId();
        switch (actionId) {
            // The first four options pass a positive first value (15, 30, 60, 90) and -1 as the
            // second. The last four pass -1 first and a positive second value (2, 4, 6, 10). So
            // each option sets exactly one of the two arguments.
            case R.id.chapter_menu_item5:
                // Runs before showSelection so that only the tapped option keeps its mark.
                SleepTimerMenu.hideSelection(owner);
                SleepTimerMenu.startTimer(owner, 15, -1);
                SleepTimerMenu.showSelection(owner, view.findViewById(R.id.menu_selected5));
                // The clock state is read from the tapped view before the dialog is dismissed on
                // the next line.
                owner.saveClockState(SleepTimerMenu.getClockState(view));
                SleepTimerMenu.dismissDialog(owner);
                break;
            case R.id.chapter_menu_item10:
                SleepTimerMenu.hideSelection(owner);
                SleepTimerMenu.startTimer(owner, 30, -1);
                SleepTimerMenu.showSelection(owner, view.findViewById(R.id.menu_selected10));
                owner.saveClockState(SleepTimerMenu.getClockState(view));
                SleepTimerMenu.dismissDialog(owner);
                break;
            case R.id.chapter_menu_item15:
                SleepTimerMenu.hideSelection(owner);
                SleepTimerMenu.startTimer(owner, 60, -1);
                SleepTimerMenu.showSelection(owner, view.findViewById(R.id.menu_selected15));
                owner.saveClockState(SleepTimerMenu.getClockState(view));
                SleepTimerMenu.dismissDialog(owner);
                break;
            case R.id.chapter_menu_item30:
                SleepTimerMenu.hideSelection(owner);
                SleepTimerMenu.startTimer(owner, 90, -1);
                SleepTimerMenu.showSelection(owner, view.findViewById(R.id.menu_selected30));
                owner.saveClockState(SleepTimerMenu.getClockState(view));
                SleepTimerMenu.dismissDialog(owner);
                break;
            case R.id.chapter_menu_item_large:
                SleepTimerMenu.hideSelection(owner);
                SleepTimerMenu.startTimer(owner, -1, 2);
                SleepTimerMenu.showSelection(owner, view.findViewById(R.id.menu_selectedlarge));
                owner.saveClockState(SleepTimerMenu.getClockState(view));
                SleepTimerMenu.dismissDialog(owner);
                break;
            case R.id.chapter_menu_item_med:
                SleepTimerMenu.hideSelection(owner);
                SleepTimerMenu.startTimer(owner, -1, 4);
                SleepTimerMenu.showSelection(owner, view.findViewById(R.id.menu_selectedmed));
                owner.saveClockState(SleepTimerMenu.getClockState(view));
                SleepTimerMenu.dismissDialog(owner);
                break;
            case R.id.chapter_menu_item_small:
                SleepTimerMenu.hideSelection(owner);
                SleepTimerMenu.startTimer(owner, -1, 6);
                SleepTimerMenu.showSelection(owner, view.findViewById(R.id.menu_selectedsmall));
                owner.saveClockState(SleepTimerMenu.getClockState(view));
                SleepTimerMenu.dismissDialog(owner);
                break;
            case R.id.chapter_menu_item_small_s:
                SleepTimerMenu.hideSelection(owner);
                SleepTimerMenu.startTimer(owner, -1, 10);
                SleepTimerMenu.showSelection(owner, view.findViewById(R.id.menu_selectedsmalls));
                owner.saveClockState(SleepTimerMenu.getClockState(view));
                SleepTimerMenu.dismissDialog(owner);
                break;
            // Cancel starts no timer; reset() runs only after the empty clock state has been
            // saved.
            case R.id.chapter_cancel: // cancel
                SleepTimerMenu.hideSelection(owner);
                owner.saveClockState("");
                owner.reset();
                SleepTimerMenu.dismissDialog(owner);
                break;
        }
    }
}
