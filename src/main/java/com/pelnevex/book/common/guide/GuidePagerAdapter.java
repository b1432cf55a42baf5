/*
 * Supplies the guide pages to the ViewPager. Each page is a full-size FrameLayout built on demand,
 * and positions 0 to 2 each show a guide image. Page 2 also gets a start button wired to the
 * activity's click listener. The page count comes from the activity, and the button is sized from
 * the activity's screenHeight, so that must be set before the pager builds page 2.
 */
package com.pelnevex.book.common.guide;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelnevex.book.R;

import htds.android.support.v4.view.PagerAdapter;

public final class GuidePagerAdapter extends PagerAdapter {
	private Context context;
	final ShelfGuideActivity activity;

	public GuidePagerAdapter(ShelfGuideActivity shelfGuide,
			Context baseContext) {
		super();
		activity = shelfGuide;
		context = baseContext;
	}

	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public final int getItemPosition(Object object) {
		// -2 is POSITION_NONE, so notifyDataSetChanged makes the pager drop and rebuild every
		// page.
		return -2;
	}

	public final int getCount() {
		return activity.pageCount;
	}

	public final void destroyItem(ViewGroup container, int position,
			Object object) {
		// Only views are removed; the object is the FrameLayout that instantiateItem returned.
		if (object != null && object instanceof View) {
			container.removeView((View) object);
		}
	}

	public final Object instantiateItem(ViewGroup container, int position) {
		FrameLayout frameLayout = new FrameLayout(context);
		// -1 is MATCH_PARENT, so the frame fills the pager in both directions.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
		frameLayout.setLayoutParams(params);
		// Any position above 2 gets an empty frame.
		switch (position) {
		case 0:
			ImageView img0 = new ImageView(context);
			img0.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.guide_main_0));
			frameLayout.addView(img0);
			break;
		case 1:
			ImageView img1 = new ImageView(context);
			img1.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.guide_main_1));
			frameLayout.addView(img1);
			break;
		case 2:
			ImageView img2 = new ImageView(context);
			img2.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.guide_main_2));
			frameLayout.addView(img2);

			Button startButton = new Button(context);
			startButton.setBackgroundResource(R.drawable.guide_main_btn);
			startButton.setText(R.string.guide_start);
			startButton.setPadding(0, 0, 0, 0);
			startButton.setOnClickListener(activity.startClickListener);
			// -2 is WRAP_CONTENT, but the height and width set below override it.
			params = new FrameLayout.LayoutParams(-2, -2);
			params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			// Sizes are fractions of the screen height. On a 1280-pixel screen, for example, the
			// button is 360 wide and 81 tall, with a bottom margin of 72.
			params.bottomMargin = (int) (activity.screenHeight * 0.056250f);
			params.height = (int) (activity.screenHeight * 0.06328125f);
			params.width = (int) (activity.screenHeight * 0.28125f);
			frameLayout.addView(startButton, params);
		}

		container.addView(frameLayout);
		return frameLayout;
	}
}
