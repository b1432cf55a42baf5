/*
 * Runs the parent pay activity with its top bar hidden.
 */
package com.elvedor.android.app;

import android.os.Bundle;

public class Inner91PayActivity extends i91PayActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideTopbar();
	};
}
