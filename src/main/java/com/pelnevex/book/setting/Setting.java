/*
 * Settings screen with two tabs whose pages are child activities started through the
 * LocalActivityManager and shown inside a container: index 0 hosts ColorSetting and index 2 hosts
 * SettingOther. The chosen index is stored in the "setting" preferences on every switch and read
 * back in onCreate, so the screen reopens on the last tab. Keys go to the current child first. A
 * back key the child leaves unhandled makes sure the default colour schemes exist, loads and
 * applies the current one, then lets the group handle it. onResume reapplies saved power saving
 * and registers for skin changes; onPause unregisters.
 */
package com.pelnevex.book.setting;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevex.book.BaseActivityGroup;
import com.pelnevex.book.R;
import com.pelnevex.book.setting.color.ColorSetting;
import com.pelnevex.book.setting.power.SavePower;
import com.pelnevex.book.setting.settingservice.ModeService;
import com.pelnevex.book.util.file.AssetCopier;
import com.pelnevex.book.util.skin.ResourceCleaner;
import com.pelnevex.book.util.skin.SkinListenerManager;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.util.storage.StoragePaths;

import java.io.File;

public class Setting extends BaseActivityGroup {
	private View colorTab, otherTab;
	private LinearLayout contentContainer = null;
	protected ModeService settingService = null;
	protected boolean isDirty = false;
	private View.OnClickListener backListener = new SettingFinishListener(
			this);
	private View.OnClickListener colorTabListener = new SettingTabZeroListener(
			this);
	private View.OnClickListener otherTabListener = new SettingTabTwoListener(
			this);
	protected int currentTab = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_main);

		((TextView) findViewById(R.id.common_header_title)).setText(R.string.main_title_section_settings);

		View btnback = findViewById(R.id.common_header_back);
		btnback.setOnClickListener(backListener);
		colorTab = findViewById(R.id.setting_tab_0);
		colorTab.setOnClickListener(colorTabListener);
		otherTab = findViewById(R.id.setting_tab_2);
		otherTab.setOnClickListener(otherTabListener);

		contentContainer = (LinearLayout) findViewById(R.id.setting_container);
		SharedPreferences settings = getSharedPreferences("setting",
				MODE_PRIVATE);
		// A missing value gives 0, the colour tab.
		selectTab(settings.getInt("currentTab", 0));
	}

	final void selectTab(int index) {
		// If called before onCreate has found the views, it does nothing, not even storing the
		// index.
		if (colorTab == null || otherTab == null || contentContainer == null)
			return;
		SharedPreferences.Editor settingEditor = getSharedPreferences(
				"setting", MODE_PRIVATE).edit();
		settingEditor.putInt("currentTab", index);
		// commit writes synchronously, so the index is saved before the page switches.
		settingEditor.commit();
		colorTab.setSelected(index == 0);
		otherTab.setSelected(index == 2);
		// The old page's view is removed first, so only one child page sits in the container at a
		// time.
		contentContainer.removeAllViews();
		// Any index other than 2 falls through to the colour page.
		switch (index) {
		case 2: {
			// The tab brought forward last is drawn above the other one.
			colorTab.bringToFront();
			otherTab.bringToFront();
			otherTab.requestFocus();
			// The path extras this screen received are passed on to the other-settings page.
			Window w = getLocalActivityManager().startActivity("Module3",
					new Intent(this, SettingOther.class)
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
							.putExtra("absolutePath",
									getIntent().getStringExtra(
											"absolutePath"))
							.putExtra(
									"real_path",
									getIntent().getStringExtra(
											"real_path")));
			View view = w.getDecorView();
			// The child's decor view is added to fill the container.
			if (view != null)
				contentContainer.addView(view,
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
			break;
		}
		case 0:
		default: {
			otherTab.bringToFront();
			colorTab.bringToFront();
			colorTab.requestFocus();
			Window w = getLocalActivityManager().startActivity("Module1",
					new Intent(this, ColorSetting.class)
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			View view = w.getDecorView();
			if (view != null)
				contentContainer.addView(view,
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
			break;
		}
		}
	}

	/**
	 * Default schemes are copied when the SettingScheme folder is missing, or when listing it
	 * gives null or no entries. Each copy sits in its own try, so a failed copy is logged and the
	 * current scheme is still loaded. The scheme loaded is the primary or the secondary name, as
	 * isPrimaryScheme decides.
	 */
	static void ensureDefaultScheme() {
		try {
			File defaultSchemeDir = new File(StoragePaths
					.getPath("SettingScheme/"));
			if (!defaultSchemeDir.exists()) {
				try {
					AssetCopier.copyAssets(ColorSchemeFactory.getDefaultSchemes());
					SettingManager.getInstance().setSchemesInstalled(true);
				} catch (Exception e) {
					Logger.error(e);
				}
			} else {
				File[] contentFileArray = defaultSchemeDir.listFiles();
				if (contentFileArray == null || contentFileArray.length == 0) {
					try {
						AssetCopier.copyAssets(ColorSchemeFactory.getDefaultSchemes());
						SettingManager.getInstance().setSchemesInstalled(true);
					} catch (Exception e) {
						Logger.error(e);
					}
				}
			}
			String nowDefaultSchmeName = SettingManager.getInstance().isPrimaryScheme() ? SettingManager
					.getInstance().getPrimarySchemeName() : SettingManager.getInstance().getSecondarySchemeName();
			AssetCopier.loadScheme(nowDefaultSchmeName);
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	static void applySchemeDefaults() {
		ensureDefaultScheme();
		SettingManager.getInstance().applySchemeSetting(SettingManager.getInstance().getSchemeSetting());
	}

	@Override
	public void onResume() {
		super.onResume();
		SettingManager.getInstance();
		// Only the POWER_SAVE mode reapplies the saved level; any other mode does nothing here.
		int powerMode = SettingManager.getPowerMode();
		if (powerMode == SavePower.POWER_SAVE) {
			SavePower.getInstance().apply(this, SavePower.getInstance().getSavedLevel());
		}
		SkinListenerManager.getInstance().register(this);
		onSkinChanged(false);
	}

	@Override
	public void onSkinChanged(boolean forFirstTime) {
		super.onSkinChanged(forFirstTime);
	}

	@Override
	public void onPause() {
		super.onPause();

		SkinListenerManager.getInstance().unregister();
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onDestroy() {
		// Resources are released before super.onDestroy runs.
		ResourceCleaner.release(this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consume;
		Activity current = getCurrentActivity();
		// A child that returns true keeps the key from the group, so back then does not apply the
		// scheme. SettingOther returns true for every key except a first back press that it
		// allows.
		if (current != null && current.onKeyDown(keyCode, event)) {
			consume = true;
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// The scheme is applied before the group handles back, which may close the screen.
				applySchemeDefaults();
			}
			consume = super.onKeyDown(keyCode, event);
		}
		return consume;
	}
}
