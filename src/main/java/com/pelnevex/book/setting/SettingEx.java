/*
 * Single-page settings screen under a translucent system bar. It hosts SettingOtherEx as a child
 * activity in its container and passes on the path extras it received. A ClickCounterListener is
 * attached to the header title, and the back button has its own listener. applySchemeDefaults
 * copies the default colour schemes when their folder is missing or empty, loads the primary or
 * secondary scheme, and applies the scheme setting.
 */
package com.pelnevex.book.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevex.book.BaseActivityGroup;
import com.pelnevex.book.R;
import com.pelnevex.book.systembar.TranslucentBarHelper;
import com.pelnevex.book.util.file.AssetCopier;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.util.storage.StoragePaths;

import java.io.File;

public class SettingEx extends BaseActivityGroup {
	private LinearLayout contentContainer = null;
	private View.OnClickListener backClickListener = new SettingExFinishListener(
			this);

	int currentTab = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_main_ex);
		TranslucentBarHelper.setup(this);
		TranslucentBarHelper
				.setupView(this.findViewById(R.id.system_light_bar));
		// set toptitle
		TextView title = (TextView) findViewById(R.id.common_header_title);
		title.setText(R.string.main_title_section_settings);
		title.setOnClickListener(new ClickCounterListener(this));
		// set backbtn
		findViewById(R.id.common_header_back).setOnClickListener(
				backClickListener);
		contentContainer = (LinearLayout) findViewById(R.id.setting_container);
		// The child is started once, in onCreate; unlike Setting, there is no tab switching.
		Window w = getLocalActivityManager().startActivity(
				"Module3",
				new Intent(this, SettingOtherEx.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
						.putExtra(
								"absolutePath",
								getIntent().getStringExtra(
										"absolutePath"))
						.putExtra(
								"real_path",
								getIntent().getStringExtra(
										"real_path")));
		View view = w.getDecorView();
		if (view != null)
			contentContainer.addView(view,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
	}

	static void applySchemeDefaults() {
		try {
			File defaultSchemeDir = new File(StoragePaths
					.getPath("SettingScheme/"));
			File[] contentFileArray;
			// Short-circuit order means listFiles runs only when the folder exists; a null result,
			// which Java returns for a non-directory or an I/O error, counts as empty.
			if (!defaultSchemeDir.exists()
					|| (contentFileArray = defaultSchemeDir.listFiles()) == null
					|| contentFileArray.length == 0) {
				try {
					AssetCopier.copyAssets(ColorSchemeFactory.getDefaultSchemes());
					SettingManager.getInstance().setSchemesInstalled(true);
				} catch (Exception e) {
					Logger.error(e);
				}
			}
			String nowDefaultSchmeName = SettingManager.getInstance().isPrimaryScheme() ? SettingManager
					.getInstance().getPrimarySchemeName() : SettingManager.getInstance().getSecondarySchemeName();
			AssetCopier.loadScheme(nowDefaultSchmeName);
		} catch (Exception e) {
			Logger.error(e);
		}
		// This call sits outside the try, so it runs even when loading the scheme failed, and any
		// exception from it reaches the caller.
		SettingManager.getInstance().applySchemeSetting(SettingManager.getInstance().getSchemeSetting());
	}

	/** Before the screen closes: the colours of the day or night scheme that the switches left. */
	static void saveSettings() {
		applySchemeDefaults();
		// flush runs only after the scheme setting has been applied.
		SettingManager.flush();
	}
}
