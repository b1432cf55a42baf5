/*
 * Shows the full-screen shelf guide as a ViewPager of pages from GuidePagerAdapter;
 * GuideClickListener closes it from the last page. The tutorials extra sets the mode: when it is
 * absent, the default value blocks the back key. Each pause marks the guide shown through
 * GuidePreferences.
 */
package com.pelnevex.book.common.guide;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.setting.SettingManager;

import htds.android.support.v4.view.ViewPager;

public class ShelfGuideActivity extends BaseActivity {
	private ViewPager viewPager;
	LayoutInflater inflater;
	View.OnClickListener startClickListener = new GuideClickListener(this);
	int pageCount = 3;
	int screenHeight;
	int tutorialMode = -11589888;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isNeedSkinSwitch = false;
		// Window features and flags go before super.onCreate and setContentView, because
		// requestWindowFeature must come before the content is created.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		disableFlingExit();
		settingContent = SettingManager.getSettingContent();
		tutorialMode = getIntent().getIntExtra("tutorials",
				-11589888);
		setContentView(R.layout.guide_root);
		viewPager = (ViewPager) findViewById(R.id.guide_root_pager);
		viewPager.setBackgroundColor(getResources().getColor(R.color.mask));
		GuidePagerAdapter adapter = new GuidePagerAdapter(this, this);
		viewPager.setAdapter(adapter);
		// The limit starts at 1 and onResume raises it to pageCount, so all three pages stay
		// built.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setDampingSupport(false);
		inflater = LayoutInflater.from(this);
		// This is set after setAdapter; the adapter reads it only when it builds the last page.
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();

	}

	@Override
	protected void onResume() {
		viewPager.setOffscreenPageLimit(pageCount);
		super.onResume();
	}

	@Override
	public void onSkinChanged(boolean reload) {
		super.onSkinChanged(reload);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// This runs on every pause, so leaving the guide any other way also records it as shown.
		GuidePreferences.getInstance().markGuideShown();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only in the default mode, when no tutorials extra was passed.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& tutorialMode == -11589888) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.dialog_exit, R.anim.dialog_exit);
		
	}

}
