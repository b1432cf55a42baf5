/*
 * Looks up the reading screen's menu views once from the activity and applies the current theme to
 * them. checkThemeChanged compares the color mode in SettingManager with the last one it saw and
 * applies the mode only when it changed. applyReadSkin restyles the seek bars, bottom buttons,
 * divider lines and percent text from ThemeResources, then runs the skin manager over the
 * activity. The constructor must run after the activity's layout is set, because every field comes
 * from findViewById.
 */
package com.pelnevex.book.bookread.text;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.R;
import com.pelnevex.book.common.ThemeResources;
import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.book.util.skin.SkinManager;
import com.pelnevex.book.util.skin.ViewExpandSpec;

/**
 * 阅读页面的View收集管理
 * 
 *
 */
public final class ReadMenuViews {
	private View panelTop;
	private View panelBottom;
	private ImageView iconView;
	
	private View root;
	private TextView titleView;
	private ImageView coverImage;
	private ImageView coverFrame;
	private TextView pageTip;
	
	/**
	 * A value of -1 means no mode has been seen, so the first check reports a change for any mode
	 * other than -1.
	 */
	private int lastColorMode = -1;
	private int lastFontSize = -1;
	private int lastSpacing = -1;
	
	private View seekLayout;
	private EditText searchInput;
	private Button searchButton;
	
	private Activity activity;

	public ReadMenuViews(Activity activity) {
		this.activity = activity;
		root = activity.findViewById(R.id.textViewerContainer);
		titleView = (TextView) activity.findViewById(R.id.headMenuTitle);
		coverImage = (ImageView) activity.findViewById(R.id.headCoverImage);
		coverFrame = (ImageView) activity.findViewById(R.id.headCoverFrame);
		pageTip = (TextView) activity.findViewById(R.id.footPageText);
		seekLayout = activity.findViewById(R.id.bottomSeekLayout);
		searchInput = (EditText) activity.findViewById(R.id.headEdittext);
		searchButton = (Button) activity.findViewById(R.id.headSearchBtn);
		panelTop = activity.findViewById(R.id.menuTopPanel);
		panelBottom = activity.findViewById(R.id.menuBottomPanel);
		iconView = (ImageView) activity.findViewById(R.id.headDisPlayImage);
	}

	public final boolean checkThemeChanged() {
		boolean result = false;
		// Example: a first call with mode 1 stores 1, applies it and returns true; a second call
		// with mode 1 returns false without applying anything.
		if (lastColorMode != SettingManager.getInstance().getColorMode()) {
			lastColorMode = SettingManager.getInstance().getColorMode();
			result = true;
		}
		if (result) {
			SettingManager.getInstance().applyColorMode();
		}

		return result;
	}

	public final void applyReadSkin() {
		// bottomLine serves as a marker that the bottom menu layout is present; without it nothing
		// is styled.
		if (activity.findViewById(R.id.bottomLine) != null) {
			ThemeResources.styleSeekBar((SeekBar) activity.findViewById(
					R.id.bottomSeekBar));
			ThemeResources.styleSeekBar((SeekBar) activity.findViewById(
					R.id.bottomSeekBarAD));
			activity.findViewById(R.id.bottomDianShuBtn)
			.setBackgroundResource(ThemeResources.getResourceId("drawable", 
					"read_girl", R.drawable.read_girl));
			activity.findViewById(R.id.bottomMiaoPingBtn)
			.setBackgroundResource(ThemeResources.getResourceId("drawable", 
					"read_boy", R.drawable.read_boy));
			activity.findViewById(R.id.bottomGuangDongBtn)
			.setBackgroundResource(ThemeResources.getResourceId("drawable", 
					"read_guandong", R.drawable.read_guandong));
			activity.findViewById(R.id.bottomYunYingBtn)
			.setBackgroundResource(ThemeResources.getResourceId("drawable", 
					"read_shichuan", R.drawable.read_shichuan));
			// The divider lookup passes 0 as its last argument, unlike the button lookups above.
			int defId = ThemeResources.getResourceId("drawable", 
					"menu_bottom_repeat_driver_horizontal", 0);
			// line_1 ... line_10
			for (int i = 1; i <= 10; i++) {
				int id = ApplicationInit.appContext.getResources()
						.getIdentifier("line_" + i, "id", 
								ApplicationInit.appContext.getPackageName());
				if (id != 0) {
					View line = activity.findViewById(id);
					if (line != null) {
						line.setBackgroundResource(defId);
					}
				}
			}
			((TextView) activity.findViewById(R.id.bottomPercentText))
			.setTextColor(ThemeResources.getColor("play_percent"));
			// The skin manager pass runs after all the direct styling above.
			SkinManager.getInstance().apply(ViewExpandSpec.class, activity);
		}
	}
}
