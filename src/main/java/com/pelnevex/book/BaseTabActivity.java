/*
 * Base tab screen that links power-saving mode and skin-change notifications to the activity
 * lifecycle. The static launchingActivity flag is set by start calls and the Back key and cleared
 * on resume; onPause enters power-saving mode only while the mode is bound and that flag is false.
 * The public static modeBound flag lets only one bind happen until some pause clears it. When the
 * activity is nested, the parent activity is the one put into power-saving mode.
 */
package com.pelnevex.book;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.book.setting.power.SavePower;
import com.pelnevex.book.setting.settingservice.ModeClient;
import com.pelnevex.book.setting.settingservice.ModeService;
import com.pelnevex.book.setting.settingservice.ModeSetService;
import com.pelnevex.book.util.skin.ResourceCleaner;
import com.pelnevex.book.util.skin.SkinChangeListener;
import com.pelnevex.book.util.skin.SkinListenerManager;
import com.pelnevex.booklib.util.ActivityRegistry;
import com.pelnevex.booklib.log.Logger;

/**
 * tab类型基类,处理省电模式.
 * */
public class BaseTabActivity extends TabActivity implements
		SkinChangeListener{
	
	/**
	 * Static and public, so a bind made by one tab activity is visible to all of them until a
	 * pause clears it.
	 */
	public static boolean modeBound = false;
	
	protected static boolean launchingActivity = false;
	
	protected ModeService modeSetService = null;
	
	protected SettingManager settingManager;
	
	/** 退出时不需要置 launchingActivity  */
	protected boolean stayOnBack = false;
	
	/** 是否已注册皮肤更换事件,防止重复调用 */
	protected boolean skinRegistered = false;
	
	/** 页面索引 */
	protected int pageIndex = 0 ;
	
	protected Handler uiHandler = new TabModeHandler(this);

	/** 电量变化广播接收者 */
	private BroadcastReceiver batteryReceiver = new TabBatteryReceiver(this);
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ToastUtil.init();
		// 清除资源缓存
		ResourceCleaner.clearCache();

	}

	@Override
	protected void onResume() {
		super.onResume();	
		
        if (settingManager == null) {
          settingManager = SettingManager.getInstance();
        }
        
		launchingActivity = false;
		// Returning here skips both the power-mode setup and the skin listener registration.
		if (skinRegistered == true) {
			return;
		}
		int type = settingManager.getPowerMode();
		if (type == SavePower.SAVE_POWER_MODE) {
			// The service is bound only if no instance has bound it yet, but the battery receiver
			// below is registered on every resume in this mode.
			if (modeBound == false) {
				modeBound = true;
				Intent modeIntent = null;
				if (getParent() != null) {
					modeIntent = new Intent(getParent(), ModeSetService.class);
				} else {
					modeIntent = new Intent(this, ModeSetService.class);
				}
				bindService(modeIntent, serviceConnection,
						Context.BIND_AUTO_CREATE);
			}			
			registerReceiver(batteryReceiver, new IntentFilter(
					Intent.ACTION_BATTERY_CHANGED));		
			uiHandler.sendEmptyMessage(SavePower.MODE_CHANGE);
			/** 启动省电服务 */
			Logger.info("BTA,onResume:startService");
		}

		SkinListenerManager.getInstance().register(this);
	}

	@Override
	public void onSkinChanged(boolean showToast) {
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ResourceCleaner.release(this);
		ActivityRegistry.remove(this);
	}

	@Override
	public void startActivity(Intent intent) {
		launchingActivity = true;
		super.startActivity(intent);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		launchingActivity = true;
		super.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// When the activity is hosted in a parent, the parent is passed, so the whole tab host
		// enters power-saving mode.
		if (modeBound && !launchingActivity) {
			/** 执行进入省电模式操作 */

			if (getParent() == null) {
				SavePower.prepare();
				SavePower.enterSavePowerMode(this);
			} else {
				SavePower.prepare();
				SavePower.enterSavePowerMode(getParent());
			}
		}
		// The bound flag is cleared first, then the service is unbound and the battery receiver
		// removed.
		if (modeBound) {
			modeBound = false;
			if (getParent() != null) {
				unbindService(serviceConnection);
			} else {
				unbindService(serviceConnection);
			}
			unregisterReceiver(batteryReceiver);
		}
		SkinListenerManager.getInstance().unregister();
	}

	ModeClient modeSetListener = new SavePowerCallback(this);

	protected ServiceConnection serviceConnection = new TabServiceConnection(this);
	
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent e) {
		// Back always marks navigation here; stayOnBack is not consulted.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			launchingActivity = true;
		}
		return super.onKeyDown(keyCode, e);
	}

	
}
