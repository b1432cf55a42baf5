/*
 * Check-in screen: a title bar, plus a ViewPager of calendar pages with an indicator strip below
 * it, hosted by a check-in controller. onCreate wires the adapter, the pager and the strip, hands
 * the pager container to the controller and starts load. Controller callbacks go to
 * CheckinStateListener, which posts messages to RefreshHandler. RefreshHandler reads checkinData,
 * builds the pages and pushes them into pagerAdapter and pagerStrip. The fields are
 * package-private so that these helper classes can reach them.
 */
package com.pelnevex.book.zone.checkin;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.calendar.YearInfo;
import com.pelnevex.book.controller.CheckinController;
import com.pelnevex.book.controller.CheckinControllerListener;
import com.pelnevex.book.controller.DefaultCheckinController;

import htds.android.support.v4.view.ViewPager;

import java.util.ArrayList;

public class CheckinActivity extends BaseActivity {
	ViewPager viewPager;

	View pagerContainer;

	CheckinPagerStrip pagerStrip;

	YearInfo checkinData;

	ArrayList<CheckinPage> pages;

	CheckinPagerAdapter pagerAdapter;

	CheckinController controller;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.zone_checkin);
		// The calendar data that RefreshHandler later reads to build the month pages.
		checkinData = new YearInfo(2014);

		this.pagerAdapter = new CheckinPagerAdapter(this);
		this.pagerAdapter.setListener(dataListener);

		((TextView) this.findViewById(R.id.title_header_title))
				.setText(R.string.title_zone_checkin);
		((TextView) this.findViewById(R.id.title_header_back))
				.setOnClickListener(this.backClickListener);

		FrameLayout layout = (FrameLayout) this
				.findViewById(R.id.checkin_container);

		this.pagerContainer = View.inflate(this, R.layout.zone_checkin_pager,
				null);

		this.viewPager = (ViewPager) this.pagerContainer
				.findViewById(R.id.checkin_view_pager);
		this.viewPager.setDampingSupport(false);
		// The adapter is set before setViewPager, so the strip can read its page count. The
		// adapter stays empty until RefreshHandler supplies pages.
		this.viewPager.setAdapter(pagerAdapter);

		this.pagerStrip = (CheckinPagerStrip) this.pagerContainer
				.findViewById(R.id.checkin_pager_strip);
		// The strip takes over the pager's page-change listener so that it can move the indicator
		// selection.
		this.pagerStrip.setViewPager(viewPager);

		this.controller = new DefaultCheckinController(this,
				controllerListener);
		if (this.controller != null) {
			// The controller hosts pagerContainer as its content, then attaches it to
			// checkin_container with full-size params.
			this.controller.setContentView(this.pagerContainer);

			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			this.controller.attach(layout, params);
		}

		if (this.controller != null) {
			// load is called after attach, so the content view is in place when the load callbacks
			// arrive.
			this.controller.load();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onSkinChanged(boolean isNightMode) {
		super.onSkinChanged(isNightMode);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * These field initializers run when the activity is constructed, before onCreate, so the
	 * listeners and the handler already exist when onCreate passes them along.
	 */
	private View.OnClickListener backClickListener = new CloseClickListener(
			this);

	private CheckinControllerListener controllerListener = new CheckinStateListener(
			this);

	private CheckinListener dataListener = new CheckinDataListener(this);

	Handler refreshHandler = new RefreshHandler(this);

}
