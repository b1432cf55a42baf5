/*
 * Declares no methods. It serves only as the type of the listener passed from the adapter through
 * the page and item renderers to ItemClickListener.
 */
package com.pelnevex.book.zone.checkin;

public interface CheckinListener {
}
