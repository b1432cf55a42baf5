/*
 * One-method listener that receives a boolean outcome through onResult.
 */
package com.pelnevex.book.zone.catalog;

public interface ImageResultCallback {
	public void onResult(boolean result);
}
