/*
 * Keeps the activity it was created for; it adds no methods of its own to the empty
 * CheckinListener type.
 */
package com.pelnevex.book.zone.checkin;

final class CheckinDataListener implements CheckinListener {
    final CheckinActivity activity;

    CheckinDataListener(CheckinActivity activity) {
        this.activity = activity;
    }
}
