/*
 * Popup for editing the text and background colors of a scheme with a ColorPickerView. loadScheme
 * fills colors, points and positions from the named scheme, or from the day or night defaults when
 * no scheme is found. PickerListener writes each picker change back into these arrays and into
 * SettingManager, and sets the change flags. On dismiss, a found scheme is written out by name and
 * a change is flagged for the display.
 */
package com.pelnevex.book.setting.fontsize;

import android.content.Context;
import android.graphics.PointF;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;

import com.pelnevex.book.R;
import com.pelnevex.book.bookread.text.textpanel.TextPanelCallback;
import com.pelnevex.book.common.DisplayInsets;
import com.pelnevex.book.common.view.ColorPickerView;
import com.pelnevex.book.common.view.PointEventListener;
import com.pelnevex.book.setting.ColorSchemeFactory;
import com.pelnevex.book.setting.ColorSchemeSetting;
import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.book.setting.panel.SettingPopupBase;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.util.file.AssetCopier;
import com.pelnevex.booklib.log.Logger;

public final class ColorSchemePopup extends SettingPopupBase {

	/**
	 * Set by PickerListener: backgroundChanged for handle 1, startColorChanged for handle 0, and
	 * dirty for either. loadScheme clears all three.
	 */
	boolean backgroundChanged;
	boolean startColorChanged;
	boolean dirty;
	/**
	 * Index 0 is the text color and index 1 the background color, matching the picker's two
	 * handles. points and positions use the same indexes.
	 */
	int[] colors;
	PointF[] points;
	float[] positions;
	
	private PointEventListener pickerListener = new PickerListener(this);
	
	private View closeButton;
	private View container;
	private ColorPickerView colorPicker;
	private ColorSchemeSetting currentScheme;
	private int pageMode;
	private Context context;

	public final void resetDirty() {
		dirty = false;
	}

	public ColorSchemePopup(Context context, TextPanelCallback textPanel) {
		super(context, textPanel);
		colors = new int[2];
		
		// Two-entry arrays created before loadScheme. When a scheme is found, loadScheme fills
		// colors in place and replaces points and positions. When none is found, it replaces all
		// three.
		points = new PointF[]{new PointF(-99999, -99999),new PointF(-99999, -99999)};
		positions = new float[]{0,0};
		setContentView(2130903168);
		this.context = context;
		// Runs before the picker is set up, so setColor below receives the loaded arrays.
		loadScheme();
		String mobileModel = android.os.Build.MODEL; 
		container = this.findViewById(R.id.container);

		//C6802 机型需要手动指定容器高度
		if(mobileModel != null && mobileModel.equals("C6802")){
			//dip 转换为像素
			int height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,615f,this.context.getResources().getDisplayMetrics());
			// A width of -1 is MATCH_PARENT. The height is 615 dip converted to pixels with the
			// display density.
			container.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1,height));
		}
		container.clearAnimation();
		closeButton = this.findViewById(R.id.close_btn);
		closeButton.setOnClickListener(closeListener);
		
		colorPicker = (ColorPickerView) this.findViewById(R.id.colorpicker_preview);
		colorPicker.setMode(1);
		// pageMode is set to 1 by loadScheme, so the first of the two title resources is chosen.
		colorPicker.setTitle(pageMode==1?2131362042:2131362041);
		colorPicker.setColorPickerBitmapResource(R.drawable.text_color_rector, R.drawable.text_color_selected, R.drawable.text_color_selected);
		colorPicker.setSecendColorPickerBitmapResource(R.drawable.ground_color_rector, R.drawable.ground_color_selected, R.drawable.ground_color_selected);
		colorPicker.setColor(colors, positions, points);
		colorPicker.setOnColorChangedListener(pickerListener);
	}
	
	/**
	 * An empty editing name falls back to ViewUtils.getDefaultSchemeName. If ColorSchemeFactory
	 * finds no scheme by that name, isDayMode picks the day or night color set.
	 */
	public final void loadScheme() {
		backgroundChanged = false;
		startColorChanged = false;
		dirty = false;
		pageMode = 1;
		String schemeName = SettingManager.getInstance().getEditingSchemeName();
		if(ViewUtils.isEmpty(schemeName))
			schemeName = ViewUtils.getDefaultSchemeName();
		currentScheme = ColorSchemeFactory.findByName(schemeName);
		if (currentScheme!=null) {
			colors[0] = currentScheme.getTextColor() ;
			colors[1] =  currentScheme.getBackgroundColor() ;
			points = currentScheme.getPoints();
			positions = currentScheme.getPositions();
		} else {
			if (!SettingManager.getInstance().isDayMode()) {
				colors = SettingManager.getNightColors();
				points = SettingManager.getNightPoints();
				positions = SettingManager.getNightPositions();
			}else{
				colors = SettingManager.getDayColors();
				points = SettingManager.getDayPoints();
				positions = SettingManager.getDayPositions();
			}
		}
	}

	private View.OnClickListener closeListener = new CloseClickListener(this);
	
	@Override
	protected final void onMenuDismiss() {
		// Only runs when loadScheme found a scheme. A failed write is logged and dismissal
		// continues. super.onMenuDismiss still notifies the text panel in every case.
		if (currentScheme!=null) {
			String name = currentScheme.getName();
			if (pageMode == 1) {
				SettingManager.getInstance().setColorMode(2);
			}
			
			try {
				AssetCopier.writeScheme(name);
			} catch (Exception exception) {
				Logger.error(exception);
			}
			DisplayInsets.setChanged(true);
		}
		super.onMenuDismiss();
	}

	@Override
	protected final void showContent() {
		container.setVisibility(View.VISIBLE);
		// Both show and hide attach a ViewAnimationListener, which clears the container's
		// animation on repeat.
		Animation anim = getShowAnimation();
		anim.setAnimationListener(new ViewAnimationListener(this, container));
		container.startAnimation(anim);
	}

	@Override
	protected final void hideContent() {
		// The container is hidden before the hide animation starts.
		container.setVisibility(View.GONE);
		Animation anim = getHideAnimation();
		anim.setAnimationListener(new ViewAnimationListener(this, container));
		container.startAnimation(anim);
	}

}
