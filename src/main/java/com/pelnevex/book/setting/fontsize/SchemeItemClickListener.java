/*
 * Handles the five preset buttons and the custom button. It moves the highlight, applies the
 * preset or custom scheme, and notifies the text panel. For the custom button it also opens
 * ColorSchemePopup. Every click then ensures default schemes exist on storage and selects the day
 * or night scheme.
 */
package com.pelnevex.book.setting.fontsize;

import android.graphics.PointF;
import android.view.View;

import com.pelnevex.book.R;
import com.pelnevex.book.bookflip.BookFlipAnimator;
import com.pelnevex.book.bookread.text.textpanel.TextPanelAction;
import com.pelnevex.book.setting.ColorSchemeFactory;
import com.pelnevex.book.setting.ColorSchemeSetting;
import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.book.util.file.AssetCopier;
import com.pelnevex.booklib.util.storage.StoragePaths;

import java.io.File;

final class SchemeItemClickListener implements View.OnClickListener {
		final FontSizePopup popup;
		
		 SchemeItemClickListener(FontSizePopup fontSizePopup) {
			popup = fontSizePopup;
		}
		
		@Override
		public final void onClick(View view) {
			// The new view is highlighted before the old one is cleared, so clicking the same view
			// again keeps its highlight.
			view.setBackgroundResource(R.drawable.read_style_bg);
			if(popup.selectedSchemeView != null && popup.selectedSchemeView != view)
				popup.selectedSchemeView.setBackgroundDrawable(null);
			
			popup.selectedSchemeView = view;
			int schemeIndex = -1;
			
			// Any id other than color0_btn to color4_btn, such as customer_btn, gives -1.
			switch (view.getId()) {
			case R.id.color0_btn: schemeIndex=0;break;
			case R.id.color1_btn: schemeIndex=1;break;
			case R.id.color2_btn: schemeIndex=2;break;
			case R.id.color3_btn: schemeIndex=3;break;
			case R.id.color4_btn: schemeIndex=4;break;
			default:
				schemeIndex = -1;
				break;
			}

			SettingManager.getInstance().setSchemeApplied(true);
			
			// Uses the saved custom scheme if the factory finds it. Otherwise it builds one from
			// the day or night colors, with index 0 as text and 1 as background, and writes it on
			// a new thread through SchemeWriter.
			if (schemeIndex < 0) {
				 ColorSchemeSetting colorScheme = ColorSchemeFactory.findByName("自定义样式");
				 if(colorScheme != null)
					 ColorSchemeSetting.applyScheme(colorScheme);
				 else
				 {
					 int[] colors = null;
					 float[] positions = null;
					 PointF[] points = null;
					
					 if (!SettingManager.getInstance().isDayMode()) {
						 colors = SettingManager.getNightColors();
						 points = SettingManager.getNightPoints();
						 positions = SettingManager.getNightPositions();
					 }else{
						 colors = SettingManager.getDayColors();
						 points = SettingManager.getDayPoints();
						 positions = SettingManager.getDayPositions();
					 }
					 
					 ColorSchemeSetting.applyCustomScheme("自定义样式", colors[0], 2, null, colors[1], points, positions);
					 new Thread(new SchemeWriter(popup, "自定义样式")).start();
				 }
			}else {
				 // Keeps the index within the schemes array.
				 if (popup.schemes != null && popup.schemes.length > 0 && schemeIndex < popup.schemes.length) {
					 ColorSchemeSetting.applyScheme(popup.schemes[schemeIndex]);
				 }
			}
			
			popup.textPanel.onSettingChanged(TextPanelAction.schemeChange);
			
			// Reloads the picker popup's state from settings, shows it, then dismisses this popup.
			if(schemeIndex < 0){
				 //加载颜色选择器
				 popup.schemePopup.loadScheme();
				 //显示颜色选择器
				 popup.schemePopup.show();
				 //隐藏当前视图
				 popup.dismiss();
			}
			
			//方案目录为空时写入预设方案
			installDefaultSchemes();
		}
				
	/**
	 * Writes the default schemes only when the directory is missing, unreadable (listFiles returns
	 * null) or empty. A failed write skips setSchemesInstalled, and any exception ends the method
	 * without affecting the click.
	 */
	private void installDefaultSchemes() {
		try {
			File file = new File(StoragePaths.getPath("SettingScheme/"));
			if(!file.exists()||file.listFiles()==null||file.listFiles().length==0)
			{
				try {
					AssetCopier.writeSchemes(ColorSchemeFactory.getDefaultSchemes());
					SettingManager.getInstance().setSchemesInstalled(true);
				} catch (Exception e) {
				}
			}
			if(SettingManager.getInstance().isDayMode())
			{
				AssetCopier.selectScheme(SettingManager.getInstance().getSchemeName());
			}
			else
			{
				AssetCopier.selectScheme(SettingManager.getInstance().getNightSchemeName());
			}

			BookFlipAnimator.setFlipping(true);
		} catch (Exception e) {
		}
	}
	}
