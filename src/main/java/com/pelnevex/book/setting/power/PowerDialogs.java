/*
 * Builds the power settings dialogs. Each one loads its controls from the shared SavePower
 * instance and hands the dialog's widgets to listener classes in this package. Slider listeners
 * preview the brightness as the slider moves, and OK listeners write the values back into
 * SavePower and save them. Cancel listeners restore the saved brightness. The listeners reach
 * savePower and activity through the package-visible fields.
 */
package com.pelnevex.book.setting.power;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelnevex.book.AppConfig;
import com.pelnevex.book.R;
import com.pelnevex.book.common.view.ViewTextHelper;
import com.pelnevex.book.common.widget.dialog.DialogBuilder;
import com.pelnevex.book.util.skin.SkinManager;
import com.pelnevex.book.util.skin.SkinStyle;

public final class PowerDialogs {

	private Context context;
	/**
	 * The listeners read this field and the activity field directly, which is why they are
	 * package-visible.
	 */
	SavePower savePower;
	Activity activity;
	
	public PowerDialogs(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
		savePower = SavePower.getInstance();
	}
	
	/**
     * 耗电和屏幕亮度参数设置对话框
     */
    public final Dialog createPowerDialog() {
    	DialogBuilder db = new DialogBuilder(context);
    	db.setTitle(R.string.setting_save_power_title);
    	LayoutInflater inflater = LayoutInflater.from(context);
    	View root = inflater.inflate(R.layout.save_power_options, null);
    	
    							//Spinner 选择，耗电和状态
    	Spinner spiner_screen_charging = (Spinner) root.findViewById(R.id.settings_save_power_screen_spiner_on_charge);
    	// The cast assumes that the layout gives each spinner an ArrayAdapter. Any other adapter
    	// type throws ClassCastException here.
    	ArrayAdapter<CharSequence> aspter_screen_on_charge = (ArrayAdapter<CharSequence>) spiner_screen_charging.getAdapter();
    	aspter_screen_on_charge.setDropDownViewResource(android.R.layout.select_dialog_multichoice);
    	// The stored mode is used directly as a spinner position, so it must lie within the
    	// adapter's item count.
    	spiner_screen_charging.setSelection(savePower.getChargingMode());
    	
    	Spinner spiner_screen_battery = (Spinner)root.findViewById(R.id.settings_save_power_screen_spiner_on_battery);
    	ArrayAdapter<CharSequence> adapter_screen_on_battery = (ArrayAdapter<CharSequence>)spiner_screen_battery.getAdapter();
    	adapter_screen_on_battery.setDropDownViewResource(android.R.layout.select_dialog_multichoice);
    	spiner_screen_battery.setSelection(savePower.getBatteryMode());
    	
    							//SeekBar 选择，亮度和状态
    	TextView power_seekbar_text_m = (TextView) root.findViewById(R.id.settings_save_power_screen_bright_set_text_m);
    	SeekBar seekbar_rightness_m = (SeekBar)root.findViewById(R.id.settings_save_power_screen_bright_set_m);
    	seekbar_rightness_m.setProgress(savePower.getMainBrightness());
    	// The label is set by hand because the listener is not attached yet and will not fire for
    	// this first setProgress.
    	power_seekbar_text_m.setText(savePower.getMainBrightness()+"/"+seekbar_rightness_m.getMax());
    	BrightnessBarListener brightnessBarChangeListener_m = new BrightnessBarListener(this, power_seekbar_text_m);
    	ViewTextHelper.installSeekBarTouchGuard(seekbar_rightness_m);
    	seekbar_rightness_m.setOnSeekBarChangeListener(brightnessBarChangeListener_m);
    	
    							//Spinner 选择，耗电和状态
    	Spinner default_spiner_screen_chrarge = (Spinner) root.findViewById(R.id.settings_save_power_screen_spiner_on_charge_d);
    	ArrayAdapter<CharSequence> default_adapter_screen_on_charge = (ArrayAdapter<CharSequence>) default_spiner_screen_chrarge.getAdapter();
    	default_adapter_screen_on_charge.setDropDownViewResource(android.R.layout.select_dialog_multichoice);
    	default_spiner_screen_chrarge.setSelection(savePower.getDefaultChargingMode());

    	Spinner default_spiner_screen_battery = (Spinner)root.findViewById(R.id.settings_save_power_screen_spiner_on_battery_d);
    	ArrayAdapter<CharSequence> default_adapter_screen_on_battery = (ArrayAdapter<CharSequence>)default_spiner_screen_battery.getAdapter();
    	default_adapter_screen_on_battery.setDropDownViewResource(android.R.layout.select_dialog_multichoice);
    	default_spiner_screen_battery.setSelection(savePower.getDefaultBatteryMode());

    							//SeekBar  选择，亮度和状态
    	TextView power_seekbar_text_d = (TextView) root.findViewById(R.id.settings_save_power_screen_bright_set_text_d);
    	SeekBar seekbar_rightness_d = (SeekBar)root.findViewById(R.id.settings_save_power_screen_bright_set_d);
    	seekbar_rightness_d.setProgress(savePower.getDefaultBrightness());			//这里是对进度的设置
    	power_seekbar_text_d.setText(savePower.getDefaultBrightness()+"/"+seekbar_rightness_d.getMax());//设置最大的进度和当前的进度
    	// The default bar uses ScreenBrightnessListener. It behaves like the main bar's listener.
    	ScreenBrightnessListener brightnessBarChangeListener_d = new ScreenBrightnessListener(this,power_seekbar_text_d);
    	ViewTextHelper.installSeekBarTouchGuard(seekbar_rightness_d);
    	seekbar_rightness_d.setOnSeekBarChangeListener(brightnessBarChangeListener_d);
    	
    	//给控件设置皮肤，换肤的时候能随着显示
    	SkinManager.getInstance().applySkin(SkinStyle.class,root);//将有根布局的view设置传递到要操作的对象函数中
    	db.setView(root);
    	// OK goes to ApplySettingsClickListener, which receives the widgets in the order charge,
    	// battery, main bar, default charge, default battery, default bar. Cancel goes to
    	// ApplyCurrentClickListener, which restores the saved brightness.
    	db.setPositiveButton(R.string.alert_dialog_save_power_ok, new ApplySettingsClickListener(this, spiner_screen_charging,spiner_screen_battery,seekbar_rightness_m,default_spiner_screen_chrarge,default_spiner_screen_battery,seekbar_rightness_d))
    	.setNegativeButton(R.string.alert_dialog_save_power_cancel, new ApplyCurrentClickListener(this));
    	
    	return db.create();
    }
    
    /**
     * 显示屏幕亮度设置提示对话框
     */
    public final void showResultDialog(){
    	DialogBuilder db = new DialogBuilder(context);
    	
    	db.setTitle(R.string.hint).setMessage(R.string.sys_screen_brightness_setting_help)
    	.setPositiveButton(R.string.alert_dialog_save_power_ok,new ShowDialogClickListener(this))
    	.show();
    }
    
    /**
     * 显示屏幕黑屏时间设置对话框
     */
    public final Dialog createTimeoutDialog(){
    	DialogBuilder db = new DialogBuilder(context);
    	LayoutInflater inflater = LayoutInflater.from(context);
    	LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.save_power_screen_timeout, null);
    	TextView timeout_text = (TextView)linearLayout.findViewById(R.id.settings_save_power_screen_timeout_progres_text_timeout_value);
    	SeekBar timeout_seekBar = (SeekBar)linearLayout.findViewById(R.id.settings_save_power_screen_timeout_progres_text);
    	
    	db.setTitle(R.string.setting_save_screen_timeout_title);
    	
    	// Despite the timeout title, this slider shows and edits the custom brightness.
    	// TimeoutBarListener previews it through SavePower.applyBrightness.
    	timeout_text.setText(savePower.getCustomBrightness()+ "/"+ timeout_seekBar.getMax());
    	timeout_seekBar.setProgress(savePower.getCustomBrightness());
    	SkinManager.getInstance().applySeekBarSkin(timeout_seekBar, false);
    	//TimeoutBarListener 在拖动时把控件的值应用到activity
    	TimeoutBarListener timeoutListener = new TimeoutBarListener(this,timeout_text);
    	ViewTextHelper.installSeekBarTouchGuard(timeout_seekBar);
    	timeout_seekBar.setOnSeekBarChangeListener(timeoutListener);
    	
    	db.setView(linearLayout);//显示指定的前布局
    	
    	// OK stores the custom brightness through BrightnessConfirmClickListener. Cancel restores
    	// the saved brightness for the current state through DefaultConfirmClickListener.
    	db.setPositiveButton(R.string.alert_dialog_save_power_ok, new BrightnessConfirmClickListener(this,timeout_seekBar))
    			.setNegativeButton(R.string.alert_dialog_save_power_cancel, new DefaultConfirmClickListener(this));
    	return db.create();
    }
    
    /**
     * 选择屏幕使用过程中一直保持亮屏的设置
     */
    public final Dialog createKeepScreenOnDialog(){
    	
    	
    	// This one-element array is shared by three users: the dialog's ticked state,
    	// MultiChoiceListener, which updates it, and WriteSettingsClickListener, which reads
    	// element 0 on OK.
    	boolean[] changeBrightness = {savePower.isKeepScreenOn()};
    	
    	int items = 0;
    	// The one row's list follows the night-mode setting and is passed to setMultiChoiceItems.
    	if (AppConfig.getInstance().isNightMode()) {
    		items = R.array.keep_screen_on_items_night;
    	} else {
    		items = R.array.keep_screen_on_items;
    	}
    	// Cancel does nothing, so the array is dropped with the dialog and nothing is written.
    	return new DialogBuilder(context).setTitle(R.string.setting_save_power_keep_screen_on)
    			.setMultiChoiceItems(items, changeBrightness, new MultiChoiceListener(this, changeBrightness))
    			.setPositiveButton(R.string.alert_dialog_save_power_ok, new WriteSettingsClickListener(this, changeBrightness))
    			.setNegativeButton(R.string.alert_dialog_save_power_cancel, new CancelClickListener(this))
    			.create();
    }   
    
}
