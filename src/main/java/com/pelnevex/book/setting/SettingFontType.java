/*
 * Screen for toggling bold, italic and underline on a preview panel. onCreate sizes the panel from
 * the stored text size and marks each style button selected when its stored style is non-null. The
 * static setters each update the panel, the button and SettingManager for one style. The style and
 * size buttons share one listener, while fontSizeLager gets a FontTypeFinishListener.
 */
package com.pelnevex.book.setting;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.bookread.text.textpanel.TextDemoPanel;

/**
 * 逐字简单样式设置
 */
public class SettingFontType extends BaseActivity {
	TextDemoPanel demoPanel = null;
	private View.OnClickListener fontTypeClickListener = new FontTypeToggleListener(this);
	SettingManager settings;
    Button boldButton;
    Button italicButton;
    Button underlineButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_fonttype);
		
		settings = SettingManager.getInstance();
		demoPanel = (TextDemoPanel) findViewById(R.id.text_panel);
		// The stored size is an offset from 12: a stored 4 gives 16.
		demoPanel.setTextsize(12 + settings.getTextSize());
		demoPanel.setPadding(5, 20, 5, 0);
		demoPanel.prepare();
		demoPanel.invalidate();
				
		
		boldButton = ((Button) findViewById(R.id.btnBold));
		// Any non-null stored style counts as on, whatever its text.
		boldButton.setSelected(settings.getBoldStyle()== null?false:true);	
		boldButton.setOnClickListener(fontTypeClickListener);
		
		italicButton = ((Button) findViewById(R.id.btnItalic));
		italicButton.setSelected(settings.getItalicStyle() == null?false:true);	
		italicButton.setOnClickListener(fontTypeClickListener);
		
		underlineButton = ((Button) findViewById(R.id.btnUnderline));
		underlineButton.setSelected(settings.getUnderlineStyle() == null?false:true);	
		underlineButton.setOnClickListener(fontTypeClickListener);
		
		findViewById(R.id.fontSizeSmall).setOnClickListener(fontTypeClickListener);
		findViewById(R.id.fontSizeMiddle).setOnClickListener(fontTypeClickListener);
		findViewById(R.id.fontSizeLarge).setOnClickListener(fontTypeClickListener);
		findViewById(R.id.fontSizeLager).setOnClickListener(new FontTypeFinishListener(this));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onSkinChanged(boolean firstCalled) {
		super.onSkinChanged(firstCalled);
	}

	/**
	 * The activity is passed in because the method is static; it needs onCreate to have set
	 * demoPanel, boldButton and settings.
	 */
	static void setBold(SettingFontType fontType, boolean enabled) {
		fontType.demoPanel.setBold(enabled);
		fontType.demoPanel.invalidate();
		fontType.boldButton.setSelected(enabled);
		String style;
		if (enabled) {
			style = "bold";
		} else {
			style = null;
		}
		// The setter keeps the style at once, null (off) included; saveTextStyle also commits when
		// the style is switched on.
		fontType.settings.setBoldStyle(style);
		if (style != null) {
			fontType.settings.saveTextStyle();
		}
	}

	/**
	 * Follows the same order as setBold; onCreate reads back only whether the stored value is
	 * non-null, not the "italy" text itself.
	 */
	static void setItalic(SettingFontType fontType, boolean enabled) {
		fontType.demoPanel.setItalic(enabled);
		fontType.demoPanel.invalidate();
		fontType.italicButton.setSelected(enabled);
		String style;
		if (enabled) {
			style = "italy";
		} else {
			style = null;
		}
		fontType.settings.setItalicStyle(style);
		if (style != null) {
			fontType.settings.saveTextStyle();
		}
	}

	/**
	 * Works like setItalic, for the underline button and its stored style.
	 */
	static void setUnderline(SettingFontType fontType, boolean enabled) {
		fontType.demoPanel.setUnderline(enabled);
		fontType.demoPanel.invalidate();
		fontType.underlineButton.setSelected(enabled);
		String style;
		if (enabled) {
			style = "unline";
		} else {
			style = null;
		}
		fontType.settings.setUnderlineStyle(style);
		if (style != null) {
			fontType.settings.saveTextStyle();
		}
	}
}
