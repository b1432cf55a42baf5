/*
 * Reading-settings popup for text size, brightness, color scheme, line space, font conversion and
 * page-turn effect. The constructor builds one listener object per concern, reads current values
 * from SettingManager and SavePower, and marks the matching views as selected. It also creates a
 * ColorSchemePopup for the custom scheme. The listener classes in this package keep a reference to
 * the popup and read and write its package-private fields, such as textSize, the selected views
 * and the brightness controls. While the popup is shown, a TickTask runs every second. hideContent
 * cancels it and showContent schedules a new one.
 */
package com.pelnevex.book.setting.fontsize;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.bookflip.BookFlipAnimator;
import com.pelnevex.book.bookread.text.textpanel.TextPanelCallback;
import com.pelnevex.book.common.view.ViewTextHelper;
import com.pelnevex.book.setting.ColorSchemeSetting;
import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.book.setting.panel.SettingPopupBase;
import com.pelnevex.book.setting.power.SavePower;
import com.pelnevex.book.util.ViewUtils;

import java.util.Timer;
import java.util.TimerTask;

public final class FontSizePopup extends SettingPopupBase {
	
	/**
	 * When the stored scheme name equals this, updateSelectedScheme skips the preset search and
	 * highlights the custom button.
	 */
	private final String customSchemeName;
	
	/**
	 * The currently highlighted view in each button group. Click listeners replace these after
	 * clearing the previous view.
	 */
	View selectedPageTurnView;
	View selectedTimeoutView;
	View selectedSchemeView;
	
	ColorSchemePopup schemePopup;
	
	/**
	 * Preset schemes at indexes 0 to 4, matching color0_btn to color4_btn. They are filled by
	 * initSchemes from SettingManager's scheme tables.
	 */
	ColorSchemeSetting[] schemes;
	Activity activity;
	
	SeekBar brightnessBar;
	
	View brightnessUpButton;
	View brightnessDownButton;
	
	private View closeButton;
	private TextView sizeLabel;
	private View sizeDownButton;
	private View sizeUpButton;
	
	private final int minTextSize;
	private final int maxTextSize;
	/**
	 * The displayed size. The setting stores it as an offset from 12.
	 */
	int textSize;
	private final int timeoutShort;
	private final int timeoutMedium;
	private final int timeoutLong;
	private View panel;
	SettingManager settings;
	int pendingCount;
	private final Timer refreshTimer;
	/**
	 * Receives message 1635, which scheduleRefresh posts with a one-second delay.
	 */
	private Handler handler;
	TextView autoBrightnessToggle;
	private SeekBar.OnSeekBarChangeListener seekListener;
	private View.OnClickListener themeClickListener;
	private View.OnClickListener timeoutClickListener;
	private View.OnClickListener sizeClickListener;
	private View.OnTouchListener repeatTouchListener;
	Handler refreshHandler;
	private TimerTask refreshTask;
	private View.OnClickListener schemeClickListener;
	
	boolean sizeChanged;
	


	public FontSizePopup(Activity activity_arg,TextPanelCallback textPanel) {
		super(activity_arg,textPanel);
		customSchemeName = "自定义样式";
		
		schemes = new ColorSchemeSetting[5];
		
		minTextSize = 12;
		maxTextSize = 60;
		textSize = 0;
		
		timeoutShort = 1;
		timeoutMedium = 15;
		timeoutLong = 30;
		
		settings = SettingManager.getInstance();
		pendingCount = 0;
		refreshTimer = new Timer();
		handler = new RefreshHandler(this);
		
		seekListener = new BrightnessSeekListener(this);
		themeClickListener = new SchemeItemClickListener(this);
		timeoutClickListener = new TimeoutClickListener(this);
		sizeClickListener = new TextSizeClickListener(this);
		repeatTouchListener = new RepeatTouchListener(this);
		refreshHandler = new FontSizeHandler(this);
		refreshTask = new TickTask(this);
		schemeClickListener = new SelectClickListener(this);
		setContentView(2130903181);
		
		this.activity = activity_arg;
		// Example: a stored offset of 6 gives 18, which the label below shows.
		textSize = 12 + settings.getTextSizeOffset();
		// schemePopup is still null at this point, so the resetDirty guard in initSchemes is
		// skipped.
		initSchemes();
		
		//点击关闭按钮
		closeButton = findViewById(R.id.close_btn);
		// The close button shares sizeClickListener, which dispatches on the view id.
		closeButton.setOnClickListener(sizeClickListener);
		//字体大小显示框
		sizeLabel = (TextView) findViewById(R.id.fontsize_value);
		sizeLabel.setText(this.activity.getString(2131363132, Integer.valueOf(textSize)));
		
		panel = findViewById(R.id.container);
		panel.clearAnimation();
		//点击缩小字体
		sizeDownButton = findViewById(R.id.fontsize_down_btn);
		sizeDownButton.setOnClickListener(sizeClickListener);
		sizeDownButton.setOnTouchListener(repeatTouchListener);
		//点击放大字体
		sizeUpButton = findViewById(R.id.fontsize_up_btn);
		sizeUpButton.setOnClickListener(sizeClickListener);
		sizeUpButton.setOnTouchListener(repeatTouchListener);
		//点击减低亮度
		brightnessDownButton = findViewById(R.id.brightness_down_btn);
		brightnessDownButton.setOnClickListener(sizeClickListener);
		//点击上调亮度
		brightnessUpButton = findViewById(R.id.brightness_up_btn);
		brightnessUpButton.setOnClickListener(sizeClickListener);
		//拖动手动调亮度
		brightnessBar = (SeekBar) findViewById(R.id.brightness_bar);
		brightnessBar.setOnSeekBarChangeListener(seekListener);
		// Reads from the same SavePower slot or SettingManager value that BrightnessSeekListener
		// writes.
		int brightnessValue = getBrightness();
		//设置当前亮度
		if (brightnessBar != null) {
			brightnessBar.setProgress(brightnessValue);
		}
		autoBrightnessToggle = (TextView) findViewById(R.id.brightness_auto_toggle);
		autoBrightnessToggle.setOnClickListener(sizeClickListener);
		if (autoBrightnessToggle != null) {
			// Auto brightness on disables the manual slider and buttons.
			autoBrightnessToggle.setSelected(SettingManager.getInstance().isAutoBrightness());
			setControlsEnabled(!SettingManager.getInstance().isAutoBrightness());
		}
		//点击配色方案
		findViewById(R.id.color0_btn).setOnClickListener(themeClickListener);
		findViewById(R.id.color1_btn).setOnClickListener(themeClickListener);
		findViewById(R.id.color2_btn).setOnClickListener(themeClickListener);
		findViewById(R.id.color3_btn).setOnClickListener(themeClickListener);
		findViewById(R.id.color4_btn).setOnClickListener(themeClickListener);
		findViewById(R.id.customer_btn).setOnClickListener(themeClickListener);
		
		// Highlights the preset button whose name matches the stored scheme, or the custom button
		// otherwise.
		updateSelectedScheme();
		schemePopup = new ColorSchemePopup(this.activity, textPanel);
		findViewById(R.id.one_min_set).setOnClickListener(timeoutClickListener);
		findViewById(R.id.five_min_set).setOnClickListener(timeoutClickListener);
		findViewById(R.id.ten_min_set).setOnClickListener(timeoutClickListener);
		// Only the stored values 1, 15 and 30 select a view. Any other value leaves the group with
		// nothing selected.
		switch (settings.getLineSpace()) {
		case 1: selectedTimeoutView = findViewById(R.id.one_min_set); break;
		case 15: selectedTimeoutView  = findViewById(R.id.five_min_set); break;
		case 30: selectedTimeoutView = findViewById(R.id.ten_min_set); break;
		default:
			break;
		}
		
		if (this.selectedTimeoutView != null) {
			selectedTimeoutView.setSelected(true);
		}
		findViewById(R.id.setting_save_btn).setOnClickListener(sizeClickListener);
		//字体类型切换
		View isNotTraditionalToggle = findViewById(R.id.not_traditional_toggle);
		// The background reflects the current conversion flag. SchemeToggleClickListener flips it
		// on each click.
		isNotTraditionalToggle.setBackgroundResource(SettingManager.getInstance().isFontConverted() ? R.drawable.btn_traditional_sel : R.drawable.btn_traditional_selector);
		isNotTraditionalToggle.setOnClickListener(new SchemeToggleClickListener(this, isNotTraditionalToggle));
		//翻书效果设置
		findViewById(R.id.left_right_btn).setOnClickListener(schemeClickListener);
		findViewById(R.id.left_right_animation_btn).setOnClickListener(schemeClickListener);
		findViewById(R.id.up_down_btn).setOnClickListener(schemeClickListener);
		// For horizontal turning, only effects 0 and 1 select a button. Vertical turning always
		// selects up_down_btn.
		if (settings.isHorizontalTurn()) {
			int transformType = settings.getTurnEffect();
			if (transformType == 0) {
				selectedPageTurnView = findViewById(R.id.left_right_btn);
			} else if (transformType == 1) {
				selectedPageTurnView = findViewById(R.id.left_right_animation_btn);
			}
		} else {
			selectedPageTurnView = findViewById(R.id.up_down_btn);
		}
		
		if (selectedPageTurnView != null) {
			selectedPageTurnView.setSelected(true);
		}
		// First run after 1000 ms, then every 1000 ms. A TimerTask can be scheduled only once,
		// which is why showContent schedules only after hideContent has nulled the field.
		refreshTimer.schedule(refreshTask, 1000L, 1000L);
	}

	/**
	 * Fills only null slots, so repeated calls keep existing entries. Colors fall back to "323232"
	 * through valueOrDefault, and background type 1 uses a fixed image path.
	 */
	private void initSchemes() {
		if(schemePopup != null)
			schemePopup.resetDirty();
		//初始化五个预设样式
		for (int index = 0; index < schemes.length; index++) {
			if (schemes[index] != null)
				continue;
			schemes[index] = ColorSchemeSetting.create();
			schemes[index].setName(SettingManager.schemeNames[index]);
			schemes[index].setTextColor(ViewUtils.valueOrDefault(SettingManager.schemeTextColors[index], "323232"));
			schemes[index].setBackgroundType(SettingManager.schemeBackgroundTypes[index]);
			if (SettingManager.schemeBackgroundTypes[index] == 1)
				schemes[index].setBackground("TextBackImage/1/image.jpg");
			else
				schemes[index].setBackground(ViewUtils.valueOrDefault(SettingManager.schemeBackgrounds[index], "323232"));
		}
	}

	/**
	 * Example: if the stored name equals schemeNames[2], the index is 2 and color2_btn gets
	 * read_style_bg. The old highlight is cleared before the new one is set.
	 */
	private void updateSelectedScheme() {
		String schemeName = settings.getSchemeName();
		int schemeIndex = -1;
		
		if (!this.customSchemeName.equals(schemeName)) {
			for (int i = 0; i < SettingManager.schemeNames.length; i++) {
				if (SettingManager.schemeNames[i].equals(schemeName)) {
					schemeIndex = i;
					break;
				}
			}
		}
		
		if (this.selectedSchemeView != null) {
			selectedSchemeView.setBackgroundDrawable(null);
		}
		
		switch (schemeIndex) {
		case -1: selectedSchemeView = findViewById(R.id.customer_btn); break;
		case 0: selectedSchemeView = findViewById(R.id.color0_btn); break;
		case 1: selectedSchemeView = findViewById(R.id.color1_btn); break;
		case 2: selectedSchemeView = findViewById(R.id.color2_btn); break;
		case 3: selectedSchemeView = findViewById(R.id.color3_btn); break;
		case 4: selectedSchemeView = findViewById(R.id.color4_btn); break;
		
		default: 
			break;
		}
		
		if (this.selectedSchemeView != null) {
			this.selectedSchemeView.setBackgroundResource(R.drawable.read_style_bg);
		}
	}

	/**
	 * Removes any pending 1635 message before reposting. Several calls within a second therefore
	 * leave one message, delivered one second after the last call.
	 */
	final void scheduleRefresh() {
		if (handler.hasMessages(1635)) {
			handler.removeMessages(1635);
		}
		
		handler.sendEmptyMessageDelayed(1635, 1000L);
	}

	/**
	 * In saving mode, mode 1 reads the low slot, mode 3 the off slot, and 0 or any other mode the
	 * default slot. Otherwise it reads SettingManager's brightness.
	 */
	final int getBrightness() {
		int brightness = 0;
		
		if (SettingManager.getPowerMode() == SavePower.MODE_SAVING) {
			switch (SavePower.getInstance().getMode()) {
			case 0:
			default:
				brightness = SavePower.getInstance().getDefaultBrightness();
				break;
			case 1:
				brightness = SavePower.getInstance().getLowBrightness();
				break;
			case 3:
				brightness = SavePower.getInstance().getOffBrightness();
			}

		} else {
			brightness = settings.getBrightness();
		}
		return brightness;
	}
	
	/**
	 * After toggling enabled, the seek bar is refreshed through ViewTextHelper.
	 */
	final void setControlsEnabled(boolean enabled) {
		if (brightnessBar != null) {
			brightnessBar.setEnabled(enabled);
			ViewTextHelper.refreshProgressBar((ProgressBar) brightnessBar);
		}
		
		if (brightnessUpButton != null) {
			brightnessUpButton.setEnabled(enabled);
		}
		
		if (brightnessDownButton != null) {
			brightnessDownButton.setEnabled(enabled);
		}
	}

	@SuppressLint("ShowToast")
	public final void saveTextSize() {
		SettingManager.getInstance().setTextSizeOffset(textSize - 12);
		BookFlipAnimator.setFlipping(true);
		
		if (sizeLabel != null) {
			sizeLabel.setText(activity.getString(2131363132, Integer.valueOf(textSize)));
	     }
		
		pendingCount = 0;
	}

	@Override
	protected final void showContent() {
		updateSelectedScheme();
		// Null only after hideContent cancelled the task, so a visible popup never schedules a
		// second task.
		if (refreshTask == null) {
			refreshTask = new TickTask(this);
			refreshTimer.schedule(refreshTask, 1000L, 1000L);
		}
		panel.setVisibility(View.VISIBLE);
		Animation anim = getShowAnimation();
		anim.setAnimationListener(new ClearAnimationListener(this,panel));
		panel.startAnimation(anim);
	}

	@Override
	protected final void hideContent() {
		// A cancelled TimerTask cannot be rescheduled, so the field is nulled for showContent to
		// create a fresh one.
		if (refreshTask != null) {
			refreshTask.cancel();
			refreshTask = null;
		}
		panel.setVisibility(View.GONE);
		Animation anim = getHideAnimation();
		anim.setAnimationListener(new ClearAnimationListener(this, panel));
		panel.startAnimation(anim);
	}



	
	
}
