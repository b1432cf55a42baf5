/*
 * onCreate reads the "ndAction_url", "bookId" and "resType" extras and wires the back image to
 * HastenClickListener. It shows a waiting indicator if none is up and starts HastenLoadThread with
 * this activity. The handlers and the urgeInfo, bookId and resType fields are package-visible, so
 * the helper classes in this package can reach them.
 */
package com.pelnevex.book.bookread.text;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.netprotocol.RequestUrgeInfoNdData;

import java.util.ArrayList;

public class HastenActivity extends BaseActivity {
	View hastenView;

	private String actionUrl;
	private int hastenCount = 0;
	private ArrayList<View> hastenViews = new ArrayList<>();
	private long lastHastenTime = 0;
	private Handler uiHandler = new HastenUiHandler(this);
	Handler timerHandler = new HastenTimerHandler(this);
	Handler retryHandler = new HastenRetryHandler(this);
	RequestUrgeInfoNdData urgeInfo;
	String bookId;
	String resType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hasten);

		Intent intent = getIntent();
		actionUrl = intent.getStringExtra("ndAction_url");
		bookId = intent.getStringExtra("bookId");
		resType = intent.getStringExtra("resType");
		findViewById(R.id.image_back).setOnClickListener(new HastenClickListener(this));

		if (!isWaiting()) {
			showWaiting(false, 1);
		}
		// The extras are read before the thread starts, and Thread.start makes those writes
		// visible to the new thread.
		new HastenLoadThread(this).start();
	}
}
