/*
 * Called with the item's view once a delete action has been applied.
 */
package com.pelnevex.book.bookshelf.cover;

import android.view.View;

public interface ViewCallback {
	void onAction(View view);
}
