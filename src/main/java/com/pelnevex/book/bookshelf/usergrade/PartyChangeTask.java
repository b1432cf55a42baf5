/*
 * Applies the party change in the background through PartyChangeChecker with the size the handler
 * chose, then, on the main thread, hides the activity's waiting indicator and finishes it.
 */
package com.pelnevex.book.bookshelf.usergrade;

import android.os.AsyncTask;

import com.pelnevex.book.util.party.PartyChangeChecker;

final class PartyChangeTask extends AsyncTask<Void, Void, Void> {
    final PartyChangeHandler handler;
    private final int size;

    PartyChangeTask(PartyChangeHandler handler, int size) {
        this.handler = handler;
        this.size = size;
    }

    @Override
    protected final Void doInBackground(Void... params) {
        UserChangePartyActivity activity = handler.activity;
        // The second argument is true only when the activity's selectedParty is 0.
        PartyChangeChecker.applyParty(size, handler.activity.selectedParty == 0);
        return null;
    }

    @Override
    protected final void onPostExecute(Void v) {
        handler.activity.hideWaiting();
        handler.activity.finish();
    }
}
