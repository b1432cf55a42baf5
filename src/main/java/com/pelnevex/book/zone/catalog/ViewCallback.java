/*
 * One-method listener that is handed the clicked View through onViewClick.
 */
package com.pelnevex.book.zone.catalog;

import android.view.View;

public interface ViewCallback {
	
	public void onViewClick(View view);

}
