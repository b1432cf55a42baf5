/*
 * Miscellaneous reader settings screen. onCreate wires each option row to one of two shared click
 * listeners and loads the typeface list once. onResume calls refreshViews, which turns each stored
 * setting into an index into a string array and shows that entry as the row's label. Choices are
 * made in managed dialogs: onCreateDialog builds ids 1–8 (font list, orientation, turn mode, line
 * spacing, power key, page turn, swipe/night toggles, volume key), each with its own listener
 * class. onPrepareDialog attaches fresh dismiss and cancel listeners to ids 1–5 before each show,
 * and showConfirmDialog builds one confirm dialog per activity and reuses it.
 */
package com.pelnevex.book.setting;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.common.widget.dialog.AlertDialog2;
import com.pelnevex.book.common.widget.dialog.DialogBuilder;
import com.pelnevex.book.setting.color.TypefaceEntity;
import com.pelnevex.book.setting.color.TypefaceUtils;
import com.pelnevex.book.setting.power.PowerPrefs;

import java.util.ArrayList;

/**杂项设置*/
public class SettingOtherEx extends BaseActivity {

 	/**对话框*/
	AlertDialog2 dialog;
	/**可用字体列表*/
	private ArrayList<TypefaceEntity> typefaces;
	/**
	 * Singleton fetched in onCreate; the index helpers and refreshViews all read it, so none of
	 * them may run before onCreate.
	 */
	SettingManager settings;
	
	/** 显示字体名称的文本 */
    TextView fontNameView;
    
	/**显示屏幕翻转模式的文本*/
	TextView orientationView;
	/**显示行间距的文本*/
	TextView lineSpacingView;
	/**显示翻页模式的文本*/
	TextView pageTurnView;
	/**显示翻页滑动模式的文本*/
	TextView turnModeView;
	/**显示电源键的文本*/
	TextView powerKeyView;
	/**显示音量键的文本*/
	TextView volumeKeyView;
	/**显示是否总是翻下一页的开关*/
	View autoToggleView;
	/** 显示是否全屏的开关 */
    View fullScreenToggleView;
	/** 显示屏幕是否常亮的开关 */
    View flipToggleView;
	/** 显示是否是夜间模式的开关 */
    View nightToggleView;
	
    /**
     * Null until showConfirmDialog first runs for this activity; after that the same dialog is
     * shown again.
     */
    AlertDialog2 confirmDialog = null;
    
    
	/**
	 * 生成指定字体描述的布局，为null时生成系统默认字体项
	 */
	private View createFontItem(TypefaceEntity typefaceDesc) {
		// Inflated with no parent, so the caller must pass layout params when adding the row.
		View view = View.inflate(this, R.layout.setting_other_font_item, null);
		if (typefaceDesc != null) {
			((TextView)view.findViewById(R.id.font_name)).setText(typefaceDesc.getName());
			view.findViewById(R.id.selected).setVisibility(View.VISIBLE);
			
			// The tick is visible on every named font row but is selected only when the name
			// equals the stored font name (case-sensitive equals).
			if (typefaceDesc.getName().equals(settings.getFontName()))
				view.findViewById(R.id.selected).setSelected(true);
			else
				view.findViewById(R.id.selected).setSelected(false);
			
			view.findViewById(R.id.sys_default_tip).setVisibility(View.GONE);
		} else {
			((TextView)view.findViewById(R.id.font_name)).setText(R.string.font_default);
			// The default row shows the system-default tip in place of the tick, so it never looks
			// selected.
			view.findViewById(R.id.selected).setVisibility(View.GONE);
			view.findViewById(R.id.sys_default_tip).setVisibility(View.VISIBLE);
		}
		// One listener class serves both kinds of row; for the system-default row it receives null
		// as the typeface.
		view.setOnClickListener(new SettingOtherExTypefaceListener(this, typefaceDesc));
		return view;
	}
	

	/**
	 * A single instance serves every option row and the two toggles inside dialog 7, so it gets
	 * only the tapped view to tell them apart.
	 */
	private View.OnClickListener optionClickListener = new SettingOtherExMenuListener(this);
	
	/** item点击事件*/
	private View.OnClickListener itemClickListener = new SettingOtherExButtonListener(this);
	
	
	/**
	 * Maps the stored align mode to a row of arr_screen_oritation: 1 and 2 map to themselves, and
	 * 0 or any unknown value maps to 0. This keeps the index within 0..2.
	 */
	private int getOrientationIndex(){
		int index = 0;
		switch (settings.getAlignMode()) {
		case 1:
			index = 1;
			break;
		case 2:
			index = 2;
			break;
		}
		return index;

	}
	
	
	/**
	 * Reverses the order for arr_volume_key_flow: mode 0 shows row 2, mode 1 shows row 1, and any
	 * other mode shows row 0.
	 */
	private int getVolumeKeyIndex(){
		int index=0;
		switch (settingContent.getVolumeKeyMode()){
		case 0:
			index = 2;
			break;
		case 1:
			index = 1;
			break;
		}
		return index;
		
	}
	/**
	 * Turn modes 1 and 2 keep their value; 0 and any unknown mode map to row 0 of
	 * arr_turn_mode_dialog.
	 */
	private int getTurnModeIndex(){
		int index =0;
		switch(settings.getTurnMode()){
		case 1:
			index=1;
			break;
		case 2:
			index=2;
			break;
		}
		return index;
	}
	/**
	 * Scales the float spacing by 10 and truncates: 1.5 → 15 → row 1, 2.0 → row 2, 2.5 → row 3,
	 * 3.0 → 30 → row 4. A value of 1.0, or any value off the 0.5 grid, falls to row 0; because of
	 * truncation, 1.4999 gives 14 and lands on row 0.
	 */
	private int getLineSpacingIndex(){
		int index = 0;
		switch ((int)(settings.getLineSpacing()*10)){
		case 15:
			index = 1;
			break;
		case 20:
			index = 2;
			break;
		case 25:
			index = 3;	
			break;
		case 30:
			index = 4;
			break;
		}
				
		return index;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f_setting_other_ex);
		
		settings = SettingManager.getInstance();
		
        findViewById(R.id.sele_font).setOnClickListener(itemClickListener);

		// Dialog 1 is built once from this list, so fonts that appear later show up only after the
		// activity is created again.
		typefaces = TypefaceUtils.loadTypefaces(100, false);
		
		
		
		//横竖屏设置初始化
		findViewById(R.id.btn_screen_oritation).setOnClickListener(optionClickListener);
		// Listener wiring and text-view lookups are interleaved, but they are independent, so
		// their order here does not matter.
		fontNameView = (TextView)findViewById(R.id.txt_font_name);
		findViewById(R.id.btn_turn_mode).setOnClickListener(optionClickListener);
		orientationView = (TextView)findViewById(R.id.txt_screen_oritation);
		findViewById(R.id.btn_line_spacing).setOnClickListener(optionClickListener);
		turnModeView = (TextView)findViewById(R.id.txt_turn_mode);
		findViewById(R.id.btn_screen_on).setOnClickListener(optionClickListener);
		lineSpacingView = (TextView)findViewById(R.id.txt_line_spacing);
		findViewById(R.id.btn_screen_off).setOnClickListener(optionClickListener);
		
		pageTurnView = (TextView)findViewById(R.id.txt_page_turn);
		findViewById(R.id.btn_page_turn).setOnClickListener(optionClickListener);
		// The toggle's selection is set here and set again in refreshViews on every resume, both
		// times from isScreenAlwaysOn.
		autoToggleView = (TextView)findViewById(R.id.auto_toggle); //总是翻下一页开关
		autoToggleView.setOnClickListener(optionClickListener);
		autoToggleView.setSelected(settings.isScreenAlwaysOn());

		//电源键设置初始化
		findViewById(R.id.btn_power_mode).setOnClickListener(optionClickListener);
		powerKeyView = (TextView)findViewById(R.id.txt_power_mode);
		findViewById(R.id.btn_volume_key).setOnClickListener(optionClickListener);
		volumeKeyView = (TextView) findViewById(R.id.txt_volume_key);
		findViewById(R.id.btn_screen_filament).setOnClickListener(optionClickListener);		
		// The clean-cache row is made clickable again on every refreshViews.
		findViewById(R.id.btn_clean_cache).setOnClickListener(optionClickListener);
		findViewById(R.id.btn_swipe_mode).setOnClickListener(optionClickListener);
		fullScreenToggleView = (TextView)findViewById(R.id.full_screen);
		fullScreenToggleView.setOnClickListener(optionClickListener);
		// Reflects isFullScreen now, and again after each resume through refreshViews.
		fullScreenToggleView.setSelected(settings.isFullScreen());
		findViewById(R.id.btn_input_method).setOnClickListener(optionClickListener);
	}
	
	@Override
	protected void onResume() {
		super.onResume();//确保此处调用
		// Refreshing on resume, not just once at creation, shows settings changed by the dialogs
		// or by other screens while this one was paused.
		refreshViews();
	}
	
	/** 显示确认对话框，首次调用时创建 */
	static void showConfirmDialog(SettingOtherEx activity) {
		// The method is static but caches the dialog on the given activity, so each activity
		// builds its own dialog on the first call. The title and buttons are fixed at that point.
		if (activity.confirmDialog == null) {
			activity.confirmDialog = new DialogBuilder(activity).setTitle(activity.getString(R.string.confirm_title))
					.setPositiveButton(activity.getString(R.string.common_btn_confirm), new SettingOtherExConfirmListener(activity))
					.setNegativeButton(activity.getString(R.string.cancel), new SettingOtherExNoopListener(activity)).create();
		}
		activity.confirmDialog.show();
	}
	
	/**
	 * Each label is an entry picked by index from a string array. The helper methods keep their
	 * indices in range, but page-turn mode and PowerPrefs.getKeepScreenOn() are used as indices
	 * directly, so they must stay below their arrays' lengths. The null checks cover calls made
	 * before onCreate has found the views.
	 */
	final void refreshViews() {
		// 刷新当前使用字体显示
        if (fontNameView != null)
        	fontNameView.setText(settings.getFontName());
		if(orientationView != null){
			orientationView.setText(getResources().getStringArray(R.array.arr_screen_oritation)[getOrientationIndex()]);

		}
		if(turnModeView != null){
			turnModeView.setText(getResources().getStringArray(R.array.arr_turn_mode_dialog)[getTurnModeIndex()]);

		}
		if(lineSpacingView != null){
			lineSpacingView.setText(getResources().getStringArray(R.array.arr_line_spacing)[getLineSpacingIndex()]);
		}
		if(powerKeyView != null){
			// The stored power value is used directly as the array index, the same value dialog 5
			// checks.
			powerKeyView.setText(getResources().getStringArray(R.array.arr_power_mode)[PowerPrefs.getKeepScreenOn()]);
		}
		
		if(pageTurnView != null){
			pageTurnView.setText(getResources().getStringArray(R.array.arr_pg_flow)[settings.getPageTurnMode()]);
		}
		if(volumeKeyView != null){
			volumeKeyView.setText(getResources().getStringArray(R.array.arr_volume_key_flow)[getVolumeKeyIndex()]);
		}
		if (autoToggleView != null)
		autoToggleView.setSelected(settings.isScreenAlwaysOn());
		if (fullScreenToggleView != null)
		fullScreenToggleView.setSelected(settings.isFullScreen());
		
		// Runs on every refresh and has no null guard, so the layout must contain btn_clean_cache.
		findViewById(R.id.btn_clean_cache).setClickable(true);
		
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		// Through showDialog, this runs only the first time each id is shown; Android caches and
		// reuses the Dialog afterwards. The initially checked rows therefore reflect the settings
		// at that first show.
		AlertDialog2 dialog = null;
		switch (id) {
		case 1: {
			DialogBuilder builder = new DialogBuilder(this);
			builder.setTitle(R.string.setting_other_item_screen_font);
			// The font dialog is also stored in the dialog field, which the other cases leave
			// untouched.
			dialog = this.dialog = builder.create();
			
			ScrollView scroll = new ScrollView(this);
			// A zero fade length removes the scroll fading edge over the list.
			scroll.setFadingEdgeLength(0);
			LinearLayout content = new LinearLayout(this);
			content.setOrientation(LinearLayout.VERTICAL);
			scroll.addView(content, new ScrollView.LayoutParams(
					ScrollView.LayoutParams.MATCH_PARENT,
	            	ScrollView.LayoutParams.WRAP_CONTENT));
			
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ScrollView.LayoutParams.MATCH_PARENT,
	            	ScrollView.LayoutParams.WRAP_CONTENT);
			// A null or empty list still yields a dialog that holds only the system-default row,
			// which is always appended last, after the loop.
			if (typefaces != null && !typefaces.isEmpty())
			{
				final int size = typefaces.size();
				for (int i = 0; i < size; i++) {
					TypefaceEntity tde = typefaces.get(i);
					// Null entries are skipped and get no divider.
					if (tde == null)
						continue;
		
					content.addView(createFontItem(tde), lp);
					
					//添加分割线
					View divider = new View(this);
					// A 1-pixel divider follows each font row, including the last one, so it also
					// separates the fonts from the default row.
					divider.setBackgroundResource(R.drawable.shadow_divider);
					content.addView(divider, new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, 1));
				}
			}
			
			 //最后一行显示系统默认字体。
            content.addView(createFontItem(null), lp);
            
            dialog.setCustomView(scroll);
            // Touching outside does not close it; only the cancel button set next, or a choice,
            // dismisses it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelButton();
    		break;
		}
        case 2:
			{
				DialogBuilder builder = new DialogBuilder(this);
				builder.setTitle(R.string.setting_other_item_orientation_dialog);
				// The checked row starts at getOrientationIndex, so the dialog and the orientation
				// label use the same mapping.
				builder.setSingleChoiceItems(R.array.arr_screen_oritation, getOrientationIndex(), new SettingOtherExOptionOneListener(this));
				dialog = builder.create();
				dialog.setCanceledOnTouchOutside(false);
				dialog.setCancelButton();
				break;
			}
        case 3:
			{
				DialogBuilder builder = new DialogBuilder(this);
				builder.setTitle(R.string.setting_other_item_turn_mode_dialog);
				// The turn-mode dialog uses the same index mapping as the turn-mode label.
				builder.setSingleChoiceItems(R.array.arr_turn_mode_dialog, getTurnModeIndex(), new SettingOtherExOptionTwoListener(this));
				dialog = builder.create();
				dialog.setCanceledOnTouchOutside(false);
				dialog.setCancelButton();
				break;
			}

        case 4:
			{
				DialogBuilder builder = new DialogBuilder(this);
				builder.setTitle(R.string.set_row_spacing_title);
				// The line-spacing dialog opens on the row from the ×10 truncation in
				// getLineSpacingIndex.
				builder.setSingleChoiceItems(R.array.arr_line_spacing, getLineSpacingIndex(), new SettingOtherExFloatOptionListener(this));
				dialog = builder.create();
				dialog.setCanceledOnTouchOutside(false);
				dialog.setCancelButton();
				break;
			}
        case 5:
			{
				DialogBuilder builder = new DialogBuilder(this);
				builder.setTitle(R.string.setting_other_item_power_mode_dialog);
				builder.setSingleChoiceItems(R.array.arr_power_mode, PowerPrefs.getKeepScreenOn(),new SettingOtherExPowerListener(this));
				dialog = builder.create();
				dialog.setCanceledOnTouchOutside(false);
				dialog.setCancelButton();
				break;
			}
        case 6:
			{
				DialogBuilder builder = new DialogBuilder(this);
				builder.setTitle(R.string.setting_other_item_page_turn);
	
				// The stored page-turn mode is the checked index itself, with no mapping.
				builder.setSingleChoiceItems(R.array.arr_pg_flow,settings.getPageTurnMode(),new SettingOtherExIndexOptionListener(this));
				dialog = builder.create();
				dialog.setCanceledOnTouchOutside(false);
				dialog.setCancelButton();
				break;
			}
        case 7:
			{
        		DialogBuilder builder = new DialogBuilder(this);
				builder.setTitle(R.string.setting_other_item_swipe_mode);

				View cv = View.inflate(this, R.layout.setting_other_swipe_mode, null);
				cv.findViewById(R.id.auto_page_turn).setOnClickListener(optionClickListener);
				// flipToggleView and nightToggleView are assigned only here, so they stay null
				// until dialog 7 is first built.
				flipToggleView = cv.findViewById(R.id.swipe_mode);
				// The flip toggle follows isKeepScreenOn and the night toggle follows
				// isNightModeEnabled; both report clicks to the shared option listener.
				flipToggleView.setSelected(settings.isKeepScreenOn());
				flipToggleView.setOnClickListener(optionClickListener);
				cv.findViewById(R.id.highlight_train).setOnClickListener(optionClickListener);
				nightToggleView = cv.findViewById(R.id.highlight_train_switch);
				nightToggleView.setSelected(settings.isNightModeEnabled());
				nightToggleView.setOnClickListener(optionClickListener);
				
				builder.setView(cv);
				dialog = builder.create();
				dialog.setCanceledOnTouchOutside(false);
				dialog.setCancelButton();
				break;
			}
        case 8:
			{
				DialogBuilder builder = new DialogBuilder(this);
				builder.setTitle(R.string.setting_other_item_volum);

				// The checked row uses the reversed mapping in getVolumeKeyIndex.
				builder.setSingleChoiceItems(R.array.arr_volume_key_flow,getVolumeKeyIndex(),new SettingOtherExIntDialogListener(this));
				dialog = builder.create();
				dialog.setCanceledOnTouchOutside(false);
				dialog.setCancelButton();
				break;
			}
        
		}
		// An id outside 1–8 returns null.
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Unlike onCreateDialog, this runs before every show, so ids 1–5 get new dismiss and
		// cancel listeners that carry the id each time. Ids 6–8 get none and go to the base class.
		switch (id) {
		case 1:
		case 2:
		case 3:	
		case 4:
		case 5:
			dialog.setOnDismissListener(new SettingOtherExDismissListener(this, id));
			dialog.setOnCancelListener(new SettingOtherExCancelListener(this, id));
			break;
		default:
			super.onPrepareDialog(id, dialog);
			break;
		}
	}

	/** Opens the font dialog (id 1), built from the fonts loaded in onCreate. */
	final void showTypefaceList() {
		showDialog(1);
	}
}
