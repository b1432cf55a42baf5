/*
 * Base list screen that links the app's power-saving mode and skin-change notifications to the
 * activity lifecycle. The static launchingActivity flag is set whenever this activity starts
 * another, finishes, or sees Back (unless stayOnBack), and it is cleared on resume. onPause enters
 * power-saving mode only when the mode was bound and that flag is false, so moving into another
 * activity does not trigger it. In power-saving mode, onResume registers a battery receiver, posts
 * MODE_CHANGE and binds ModeSetService; onPause unbinds and unregisters them.
 */
package com.pelnevex.book;

import android.app.ListActivity;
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
 * 继承ListActivity,处理省电模式和皮肤资源.
 * */
public class BaseListActivity extends ListActivity implements
		SkinChangeListener{
	
	/**
	 * Static, so it is shared by every list activity; it carries the navigating state from one
	 * activity's start call to its own pause.
	 */
	protected static boolean launchingActivity = false;
	
	protected ModeService modeSetService = null;
	
	/** 退出时不需要置 launchingActivity  */
	protected boolean stayOnBack = false;
	
	protected boolean modeBound = false;
	
	/** 是否已注册皮肤更换事件,防止重复调用 */
	protected boolean skinRegistered = false;
	
	/** 页面索引 */
	protected int pageIndex = 0 ;
	
	protected SettingManager settingManager;

	/** 广播接收者 */
	private BroadcastReceiver modeReceiver = new ListModeReceiver(this);
	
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
		launchingActivity = false;
		
        if (settingManager == null) {
          settingManager = SettingManager.getInstance();
        }		
		int type = settingManager.getPowerMode();

		// modeBound is set before the skinRegistered check, so onPause still unbinds and
		// unregisters even when the early return skips the binding.
		if (type == SavePower.SAVE_POWER_MODE) {
			modeBound = true;
			if (skinRegistered == true) {
				// This return also skips the skin listener registration at the end of the method.
				return;
			}
			Intent modeIntent = null;
			// When the activity is nested in a parent, the service Intent is built from the
			// parent's context.
			if (getParent() != null) {
				modeIntent = new Intent(getParent(), ModeSetService.class);
			} else {
				modeIntent = new Intent(this, ModeSetService.class);
			}
			registerReceiver(modeReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
			uiHandler.sendEmptyMessage(SavePower.MODE_CHANGE);
			/** 启动省电服务 */
			Logger.info("startService");
			bindService(modeIntent, serviceConnection,
					Context.BIND_AUTO_CREATE);
		}

		SkinListenerManager.getInstance().register(this);
		Logger.error("Register ChangeSkinListener success!");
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

		// Gated on modeBound so that the unbind and unregister calls match what onResume did.
		if (modeBound) {
			unbindService(serviceConnection);
			unregisterReceiver(modeReceiver);
		}		

		if (modeBound && !BaseListActivity.launchingActivity) {
			/** 执行进入省电模式操作 */
			SavePower.prepare();
			SavePower.enterSavePowerMode(this);
		}
		// Cleared on every pause, so each resume must decide again whether to bind.
		modeBound = false;
		SkinListenerManager.getInstance().unregister();
		Logger.error("Unregister ChangeSkinListener success!");
	}

	@Override
	public void finish() {
		// Marks the exit as navigation so that the following onPause does not enter power-saving
		// mode, unless stayOnBack asks otherwise.
		if (!stayOnBack){
			launchingActivity = true;
		}
		super.finish();		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!stayOnBack) {
				launchingActivity = true;
			}						
		}
		return super.onKeyDown(keyCode, event);
	}
	
	ModeClient modeSetListener = new GridItemClickListener(this);
	
	/**
	 * The same connection object is passed to both bindService and unbindService.
	 */
	private ServiceConnection serviceConnection = new ChatItemClickListener(this);

	protected Handler uiHandler = new ListModeHandler(this);
}
