/*
 * A base Activity that the app's screens extend for shared lifecycle work: it fixes the font
 * scale, registers screen on/off and battery receivers, listens to call state through a shared
 * PhoneCallListener, and tracks whether the app is in the foreground with the static
 * mIsFromOtherApplication flag. onResume marks the app as in the foreground through
 * savePreferences. In low power mode it also applies the saved SavePower mode, and reader
 * activities bind ModeSetService. onPause undoes that binding, and resumeOrgSet calls
 * resetPreferences once the app has left the foreground. finish routes back navigation through
 * ActivityNavigator when the parent is ShuCheng. The class also offers a waiting view, bookmark
 * helpers, orientation setting, input filtering and back-press debouncing.
 */
package com.pelnevex.book;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnevex.book.bookread.EyestrainManager;
import com.pelnevex.book.bookshelf.SuperBookshelfActivity;
import com.pelnevex.book.bookshelf.synchro.SyncManager;
import com.pelnevex.book.chat.ChatRoomManager;
import com.pelnevex.book.common.ActivityStack;
import com.pelnevex.book.common.CallbackStack;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.common.widget.dialog.DialogBuilder;
import com.pelnevex.book.config.ConfigManager;
import com.pelnevex.book.download.DownloadData;
import com.pelnevex.book.download.NetworkState;
import com.pelnevex.book.favorite.BookMarkAddDiaActivity;
import com.pelnevex.book.favorite.FavoriteStore;
import com.pelnevex.book.favorite.model.BookMark;
import com.pelnevex.book.home.RepeatNotificationCanceller;
import com.pelnevex.book.home.ShuCheng;
import com.pelnevex.book.setting.ModeSet;
import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.book.setting.power.SavePower;
import com.pelnevex.book.setting.settingservice.ModeClient;
import com.pelnevex.book.setting.settingservice.ModeService;
import com.pelnevex.book.setting.settingservice.ModeSetService;
import com.pelnevex.book.util.FloatingLoadingView;
import com.pelnevex.book.util.OnSwipeListener;
import com.pelnevex.book.util.SwipeGestureDetector;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.util.skin.SkinChangeListener;
import com.pelnevex.book.util.skin.SkinListenerManager;
import com.pelnevex.book.util.skin.SkinManager;
import com.pelnevex.book.util.skin.SkinResources;
import com.pelnevex.book.zone.AdManager;
import com.pelnevex.book.zone.BookStoreActivity;
import com.pelnevex.booklib.util.ActivityRegistry;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.parser.ndb.NdbCallback;

import org.json.JSONObject;

public class BaseActivity extends Activity implements SkinChangeListener {

	protected String skin;
	
	/**
	 * Static, so the back-key timestamp is shared by every activity; dispatchKeyEvent and
	 * canKeyBack both write it.
	 */
	private static long lastBackTime;
	
	/**
	 * Static timestamp read and overwritten by canClickBack, so debouncing spans activities.
	 */
	private static long lastClickTime;
	
	/**
	 * Results of addBookmark: NONE stays when the store refuses because no more bookmarks can be
	 * added, FAIL covers a failed insert or an exception.
	 */
	public static final int ADD_BOOKMARK_FAIL = -1;
	public static final int ADD_BOOKMARK_NONE = 0;
	public static final int ADD_BOOKMARK_SUCCESS = 1;
	
	/**
	 * Values of mIsFromOtherApplication: FROM_NONE before any resume, FROM_APP after
	 * savePreferences, FROM_OTHER after resetPreferences.
	 */
	public static final int FROM_NONE = -1;
	public static final int FROM_APP = 0;
	public static final int FROM_OTHER = 1;
	
	/**
	 * Shared by all instances and created lazily by whichever of onResume, resumeOrgSet or
	 * resetPreferences runs first; onResume resets it each time.
	 */
	protected static PhoneCallListener phoneListeren;
	
	//系统屏幕的亮度
	private static int systemScreenLight = 30;
	
	/**
	 * Static, so the foreground state outlives single activities; resetPreferences acts only when
	 * moving to FROM_OTHER, so its work runs once per departure.
	 */
	static int mIsFromOtherApplication = FROM_NONE;
	
	
    /**
     * Holds the last value passed to setScreen, including values outside 0 to 2.
     */
    protected int screen_set;
    
    /**
     * Subclasses override this; onCreate, onResume and onPause branch on the returned type.
     */
    public ActivityType getActivityType() {
		return ActivityType.other;
	}
    
    public static final int DIALOG_DOWNLOAD_END = 44410;
    
    /**
     * 是否不必操作系统全局属性，即横,竖屏等
     */
    public boolean keepProperties = false;

	protected String mSkinName;
    
    /**
     * While true, dispatchKeyEvent and dispatchTouchEvent swallow every event; only hideWaiting
     * clears it, and only when the waiting view was showing.
     */
    protected boolean isInteruptOperation = false;
	/**
	 * Default debounce window in milliseconds for canClickBack.
	 */
	private final long click_interval_time = 300;
	/**
	 * Cleared by disableFlingExit; no code here sets it back to true.
	 */
	private boolean isFilingExitEnable = true;

    /*是否有来电*/
    protected boolean isPhoneCallIn;

	public boolean isMainActivity() {
		return this instanceof SuperBookshelfActivity;
	}
	
    protected void onCreate(Bundle savedInstanceState) {
    	isPhoneCallIn = false;
        super.onCreate(savedInstanceState);
        
        // Forces fontScale to 1.0 before any layout, so text sizes ignore the system font-size
        // setting.
        requestDefaultScaledDensity();
        
        // callBack is a field initializer, so it is already built when onCreate runs.
        flingExitDetector = new SwipeGestureDetector(this, callBack);
        
        isCreated = true;
        
        // Runs before settingContent is fetched below, so image viewers read the settings prepared
        // for them.
        if (getActivityType() == ActivityType.view_image) {
        	SettingManager.initForImageView();
        }
        
    	settingContent = SettingManager.getInstance();
    	
    	// On re-creation the snapshot saved under "systemSet" by onSaveInstanceState is handed
    	// back to SavePower instead of being read again.
    	if(savedInstanceState != null){
    		SavePower.restore((ModeSet)savedInstanceState.getParcelable("systemSet"));
    	}else{
    		SavePower.getSystemSet();
    	}
    	
   	 	// Guarded by a static flag, so only the first instance to get here registers the receiver
   	 	// and owns it.
   	 	registScreenChangeReceiver();
   	 	
   	 	// Reader-type activities: another activity that TopActivityMatcher finds in the
   	 	// ActivityStack is finished, so the newly created reader replaces it.
   	 	if (ActivityType.text_view.equals(getActivityType())
   	 			|| ActivityType.magazine.equals(getActivityType())
   	 			|| ActivityType.magazine_online.equals(getActivityType())
   	 			|| ActivityType.comic.equals(getActivityType())
                || ActivityType.cartoon_online.equals(getActivityType())) {
   	 		BaseActivity top = ActivityStack.getInstance()
   	 				.findActivity(new TopActivityMatcher(this));
   	 		if (top != null && top != this) {
   	 			top.finish();
   	 		}
   	 	}

        // The same replacement rule for chat activities, using ChatActivityMatcher.
        if (ActivityType.chat.equals(getActivityType())) {
            BaseActivity top = ActivityStack.getInstance().findActivity(new ChatActivityMatcher(this));
            if (top != null && top != this) {
                top.finish();
            }
        }
   	 	
   	 	enterAnimation();
    }
    
    protected final void requestScreenOn(boolean on) {
    	if (on) {
    		Window window = getWindow();
    		if (window != null) {
    			window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    		}
    	} else {
    		Window window = getWindow();
    		if (window != null) {
    			window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    		}
    	}
    }
    
    /**
     * Copies the current configuration rather than editing it in place, sets fontScale to 1.0 and
     * pushes it back into the Resources with the current display metrics.
     */
    final protected void requestDefaultScaledDensity() {
	    final Resources res = getResources();
	    Configuration config =
	            new Configuration(res.getConfiguration());
	    
	    final float defalutScaledDensity = 1.0f;
		config.fontScale = defalutScaledDensity;
	    res.updateConfiguration(config, res.getDisplayMetrics());
    }
    
    /**
     * 是否需要进行滑动退出处理
     */
    public boolean isNeedExcuteFlingExit() {
    	return true;
    }
    
    /**
     * 滑动退出方法处理
     */
    public boolean onFlingExitExcute() {
    	// Returns true whenever fling exit is enabled, even when finishSpecify handles the exit
    	// itself, so the gesture counts as consumed.
    	if (isNeedExcuteFlingExit()) {
    		if (!finishSpecify()) {
    			// When the soft keyboard is open, it is hidden first and the finish is posted 150
    			// ms later on mHandler.
    			if (ViewUtils.isInputMethodShowing(this)) {
    				ViewUtils.hideInputMethod(this);
    				if (mHandler != null) {
    					mHandler.postDelayed(new Runnable() {
    						
    						@Override
    						public void run() {
    							BaseActivity.this.finish(true);
    						}
    					}, 150);
    				}
    			} else {
    				ViewUtils.hideInputMethod(this);
    				finish(true);
    			}
    		}
    		return true;
    	}
    	
    	return false; 
    }
    
    /**
     * 退出页面例外处理
     */
	protected boolean finishSpecify() {
		return false;
	}
	
	
	/**
	 * Bound in onResume and unbound in onPause, always together with mBatInfoReceiver.
	 */
	protected ServiceConnection conn = new ModeSetConnection(this);
    
    protected void onResume() {
        super.onResume();

        // Read through isEnable(); true only between onResume and onPause.
        isEnable = true;
        ActivityStack.getInstance().findActivityAbove(this);

        //监听电话打入
        if (phoneListeren == null) {
        	phoneListeren = new PhoneCallListener();
        }
        // Cleared on every resume so call state from an earlier pause does not carry over.
        phoneListeren.reset();
        isPhoneCallIn = false;
        TelephonyManager tm = (TelephonyManager)getSystemService(Service.TELEPHONY_SERVICE);
        tm.listen(phoneListeren, PhoneStateListener.LISTEN_CALL_STATE);
        
        // Runs on the first resume (FROM_NONE), on a return after resetPreferences (FROM_OTHER),
        // and for the main activity when mainCreateCount is 1.
        if ((isMainActivity() && mainCreateCount == 1) || mIsFromOtherApplication != FROM_APP) {
        	savePreferences();
        }
        
        RepeatNotificationCanceller.cancelRepeat();
        
        if (getActivityType() == ActivityType.view_image) {
        			SettingManager.initForImageView();
        }
        
        if (settingContent == null) {
        	settingContent = SettingManager.getInstance();
        }
        
        Logger.debug( "$$  *** is battery low: "+ (SettingManager.getPowerMode() == SavePower.lowPowerMode));
		// In low power mode the current SavePower mode is applied. Unless power saving is
		// disabled, reader activities also bind ModeSetService and register the battery receiver.
		// isbind records this so onPause can undo both.
		if(SettingManager.getPowerMode() == SavePower.lowPowerMode){
			SavePower.getInstance().applyMode(this, SavePower.getInstance().getCurrentMode());
     	    
			if (!SettingManager.getInstance().isPowerSaveDisabled()) {
				//检查是否处在阅读阶段
				if (this instanceof SuperViewerActivity) {
					isbind = true;
					// 开启服务
					Intent intent = new Intent(this, ModeSetService.class);
					registerReceiver(mBatInfoReceiver ,new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
					bindService(intent, conn, Service.BIND_AUTO_CREATE);
				}
			}
		}
		
		if (!EyestrainManager.isSuppressed()) {
			EyestrainManager.resetState();
		}

		// Only top-level activities with no parent listen for skin changes; onPause checks the
		// same condition before unregistering.
		if (!isChildActivity() && isNeedSkinSwitch && getParent() == null) {
			SkinListenerManager.getInstance().register(this);
		}

    }
    
    @Override
	public void onSkinChanged(boolean isAfterSystemSwitch) {
		// The skin name is recorded before the skin is applied, so a later isSkinChanged compares
		// against the new skin.
		notifySkinChanged();
		SkinManager.getInstance().applySkin(this);
	}

    public boolean isSkinChanged() {
    	return SkinManager.isSkinChanged(mSkinName);
    }
    
    public void notifySkinChanged() {
    	mSkinName = SkinResources.getSkinName();
    }
    
    
    /**
	 * 判断是不是在书城ActivityGroup中初始化
	 */
	public boolean isInShuChengActivityGroup() {
		return isInShuChengActivityGroup(getParent());
	}
	
	public boolean isInShuChengActivityGroup(Activity activity){
		return activity != null && activity instanceof ShuCheng;
	}
    /**
     * 是否不需切换继承于BaseActivity属性皮肤，如果不需要切换皮肤的Activity重写此方法
     */
    protected boolean isNeedSkinSwitch = true;
    
    
    @Override
	protected void onSaveInstanceState(Bundle outState) {
    	// Written under the key that onCreate reads back on re-creation.
    	outState.putParcelable("systemSet", SavePower.getSystemSet());
		super.onSaveInstanceState(outState);
	}

    @Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
	}
    
    /**
     * Set true in onCreate and cleared by savePreferences.
     */
    protected boolean isCreated = false;
    
    /**
     * onResume compares this to 1 for the main activity.
     */
    protected int mainCreateCount = 0;

	protected Handler slHandler = new MainHandler(this);
	
	/**
	 * Backed by a static field, so every instance reads and writes the same value, which starts at
	 * 30.
	 */
	public int getSystemScreenLight() {
		return systemScreenLight;
	}

	public void setSystemScreenLight(int systemScreenLight) {
		BaseActivity.systemScreenLight = systemScreenLight;
	}
   
	public void startActivity(Intent intent) {
		super.startActivity(intent);
	}
	
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
	}

	/**
	 * 判断是不是在前台
	 */
	public boolean isEnable() {
		return isEnable;
	}
	
    public boolean isEnable = false;
	
    protected ModeService mc = null;
    /**
     * True only while ModeSetService is bound and mBatInfoReceiver is registered by onResume.
     */
    protected boolean isbind = false;
    protected int batteryRemain = 0;
	public SettingManager settingContent;
	
	protected void onPause() {
		// Cleared before super.onPause so isEnable() already reports background during the rest of
		// pausing.
		isEnable = false;
		
		super.onPause();

		// The bookshelf keeps its waiting view across a pause; other screens dismiss it.
		if (getActivityType() != ActivityType.bookshelf) {
			hideWaiting();
		}
		
		// From KitKat on, resumeOrgSet runs 500 ms later through PauseHandler. ResumeOrgSetTask
		// takes isbind now, before the block below clears it.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			resumeOrgSet(isbind);
		} else {
			// 延迟恢复原始设置
			Handler h = new PauseHandler(this);
			h.sendMessageDelayed(h.obtainMessage(0, new ResumeOrgSetTask(this, isbind)), 500);
		}
		
		if (isbind) {
			isbind = false;
			unbindService(conn);
			unregisterReceiver(mBatInfoReceiver);
		}
		// Each pause of an activity started with CODE_ON_CALLBACK pops and runs the top
		// CallbackStack entry with a null argument.
		if (getIntent().getBooleanExtra("CODE_ON_CALLBACK", false)) {
			CallbackStack.getInstance().popAndRun(null);
		}

		if (!isChildActivity() && isNeedSkinSwitch && getParent() == null) {
			SkinListenerManager.getInstance().unregister();
		}
	}
	
	/**
	 * 判断是否是子页面，用于隐藏页面特效的时候使用
	 */
	public boolean isChildActivity() {
		return getParent() != null;
	}
	
	/**
	 * 获取prent或者自身
	 */
	public Activity getParentOrSelfActivity() {
		return isChildActivity() ? getParent() : this;
	}
    /**
     * Calls resetPreferences when the app is no longer in the foreground, the screen is locked or
     * a call is active. When the service was bound and the app has left the foreground, it also
     * has SavePower restore the system settings.
     */
    final void resumeOrgSet(boolean isServerRunning) {
    	if (phoneListeren == null) {
    		phoneListeren = new PhoneCallListener();
    	}
        if (!ActivityStack.isAppInForeground() || ViewUtils.isScreenLocked()
        		|| phoneListeren.isInCall()) {
            resetPreferences();
        }
        if (isServerRunning && !ActivityStack.isAppInForeground()) {
    		SavePower.getInstance();
    		SavePower.restoreSystemSettings(this);
        }
    }

    ModeClient client = new ModeSetClient(this);
    
    /**
     * Main-thread handler used by onFlingExitExcute for the delayed finish.
     */
    private Handler mHandler = new Handler();

	/**
	 * Swipe callback passed to flingExitDetector in onCreate.
	 */
	private OnSwipeListener callBack = new FlingExitListener(this);
    
    @Override
	protected void onStop() {
    	super.onStop();
	}

	protected void onDestroy() {
        super.onDestroy();

		if (mPrivateChatHelper != null) {
			mPrivateChatHelper.stop();
		}
		
		// Writes pending settings before the activity goes away.
		SettingManager.getInstance();
		SettingManager.flush();

		ActivityStack.getInstance().findNextActivity(this);
		// keepProperties is true after setScreen with a valid orientation, and then the registry entry is
		// kept.
		if (!keepProperties) {
			ActivityRegistry.remove(this);
		}
		// Only the instance that registered the screen receiver unregisters it here; other
		// instances leave the shared registration in place.
		if (mOwnsScreenChangeReceiver) {
			unregistScreenChangeReceiver();
		}
		SkinResources.release(this);
}
    
    public void finish(boolean between) {
    	// Inside ShuCheng, back steps through ActivityNavigator's history unless nothing is left
    	// to go back to or this is the BookStoreActivity. Otherwise the real finish runs, after
    	// the app-exit cleanup when supposeExitShuCheng is true.
    	if (getParent() != null && getParent() instanceof ShuCheng) {// 只有在ShuCheng对象中才需要执行ActivityGroup返回
    		boolean isNeedExcuteActivityGroupGoBack = ActivityNavigator.canGoBack(this);
    		
    		if (isNeedExcuteActivityGroupGoBack && !(this instanceof BookStoreActivity)) {// 点击返回继续执行ActivityGroup的ActivityGoBack操作
				ActivityNavigator.goBack(this, between);
			} else {// 退出广场和返回时执行系统的Back
				if (supposeExitShuCheng()) {
					AdManager.stop();
					resetPreferences();
					// This instance may not own the screen receiver; unregistScreenChangeReceiver
					// catches the resulting Throwable and still clears the static flag.
					unregistScreenChangeReceiver();
				}
				super.finish();
				exitAnimation();
			}
		} else {
			if (supposeExitShuCheng()) {
				AdManager.stop();
				resetPreferences();
				unregistScreenChangeReceiver();
			}
			super.finish();
			exitAnimation();
		}
    	
    	Logger.debug("$$  finish activity: "+ this.getClass().getSimpleName());
    }
    
	@Override
	public void finish() {
		// Every plain finish call goes through the ShuCheng and exit logic above.
		finish(false);
	}
	
    public void finishBySuper() {
    	// Skips finish(boolean), so no navigator step, exit cleanup or exit animation happens.
    	super.finish();
    }
    
    /**
     * 页面进入动画设置
     */
    protected void enterAnimation() {
    	overridePendingTransition(R.anim.enter_from_right, R.anim.miss_animation);
    }
    
    /**
     * 页面退出动画设置
     */
    protected void exitAnimation() {
    	overridePendingTransition(R.anim.miss_animation, R.anim.exit_to_right);
    }
    
	//开启电量监听
	public void startBatteryListener(){
		 // Any exception from registering is swallowed, so a failed registration has no visible
		 // effect.
		 try{
			 registerReceiver(mBatInfoReceiver ,new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		 }catch (Exception e){
		 }
	}

    private BroadcastReceiver mBatInfoReceiver = new BatteryReceiver(this);

    
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	private FloatingLoadingView waiting;

	public FloatingLoadingView getWaiting() {
		// Created lazily on first use and reused for the life of the activity.
		if (waiting == null) {
			waiting = new FloatingLoadingView(this);
		}
		return waiting;
	}
	
	public void showWaiting(int stringID) {
		// A second call while the view is showing does nothing, so the first message stays.
		if (!getWaiting().isShowing()) {
		getWaiting().show(stringID);
		}
	}
	
	public void showWaiting(Runnable task) {
		getWaiting().showWhile(task);
	}
	
	public void showWaiting(boolean notifyServer, int stringID) {
		if (!getWaiting().isShowing()) {
		getWaiting().setFocusable(notifyServer).show(stringID);
		}
	}
	
	public void showWaiting(boolean notifyServer, boolean isFullScreen ,int stringID) {
		if (!getWaiting().isShowing()) {
		getWaiting().setFocusable(notifyServer).setFullScreen(isFullScreen).show(stringID);
		}
	}
	
	public void showWaiting(boolean isFullScreen, int stringID,boolean isInteruptOperation) {
		// The flag is set even when the view is already showing, so input is blocked until
		// hideWaiting dismisses it.
		this.isInteruptOperation =isInteruptOperation;
		if(!getWaiting().isShowing()) {
		getWaiting().setFocusable(isFullScreen).show(stringID);
		}
	}
	
	public void showWaiting(int message,boolean isNetworkOperation) {
		// Unlike the other overloads, this one shows the view without checking whether it is
		// already showing.
		getWaiting().setMessage(message).setFocusable(isNetworkOperation).show(0);
	}
	
	public void hideWaiting() {
		if (getWaiting().isShowing()) {
			getWaiting().dismiss();
			isInteruptOperation = false;
		}
		// The load listener is notified even when no waiting view was showing.
		if (loadListener != null) {
			loadListener.onLoadComplete();
		}
	}
	
	public boolean isWaiting() {
		return getWaiting().isShowing();
	}
	
	public void setMustShowWaiting(boolean isMust) {
		getWaiting().setForceShow(isMust);
	}

	private ChatLoadListenerBase   loadListener;
	
	
	/**
     * 滑动退出判断
     */
    private SwipeGestureDetector flingExitDetector;

	/**
     * 保存进程更新偏好
     */
	public void savePreferences() {
		Logger.info("$$ **** savePreferences ****");
		// Marks the app as in the foreground; later resumes skip savePreferences until
		// resetPreferences sets FROM_OTHER.
		isCreated = false;
    	mIsFromOtherApplication = FROM_APP;
    	SyncManager.setAppForeground(true);
	}
	
	/**
	 * 重置进程更新偏好
	 */
	public void resetPreferences() {
		Logger.info("$$ **** resetPreferences ****");
		// Runs only when moving into FROM_OTHER, so repeated calls while the app is in the
		// background do nothing.
		if (mIsFromOtherApplication != FROM_OTHER) {
			mIsFromOtherApplication = FROM_OTHER;
			
			if (phoneListeren == null) {
				phoneListeren = new PhoneCallListener();
			}
			
			if (phoneListeren.isInCall()) {
				isPhoneCallIn = true;
			}
			
			EyestrainManager.cancelTimer();
			// Sync type 2 cancels the running sync. Otherwise a sync is requested only when
			// syncing is enabled and a sync has happened before.
			if (SyncManager.getSyncType() == 2) {
				SyncManager.cancelSync();
			} else {
				if (SyncManager.getSyncSetting().isEnabled()
						&& SyncManager.getLastSyncTime() > 0) {
					SyncManager.requestSync();
				}
			}
			SyncManager.setAppForeground(false);
			if (!AppConfig.getInstance().isRepeatNotificationDisabled()) {
				// The default repeat interval is 259200000 ms, which is 72 hours; a configured
				// interval replaces it. The first alarm fires one interval from now.
				long interval = 259200000L;
				if (ConfigManager.getInstance().hasNotificationInterval()) {
					interval = ConfigManager.getInstance().getNotificationInterval();
				}
				
				long now = System.currentTimeMillis();
				Intent intent = new Intent("com.pelnevex.book.RepeatNotificationReceiver.RepeatNotification");
				intent.putExtra("notification_flag", 1);
				// Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent, so each
				// call re-arms one alarm instead of adding another.
				PendingIntent pendingIntent = PendingIntent.getBroadcast(ApplicationInit.appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				
				AlarmManager alarmManager = (AlarmManager) ApplicationInit.appContext.getSystemService(ALARM_SERVICE);
				alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, now + interval, interval, pendingIntent);
			}
			
		}
	}
	
	protected void addBookmark(String summary , final int requestCode){
    	// The result comes back through onActivityResult with the given requestCode; the summary
    	// is passed as "defaultSummary".
    	Intent intent = new Intent(getBaseContext(), BookMarkAddDiaActivity.class);
    	Bundle bundle = new Bundle(); 
    	bundle.putString("defaultSummary", summary); 
		intent.putExtras(bundle);
		startActivityForResult(intent, requestCode); 
	}

	protected void showAddBookmarkView(String bookId, String defaultSummary, long curPosition, float curPercent, int bookType) {
		showAddBookmarkView(bookId, defaultSummary, curPosition, curPercent, bookType, null);
	}
	protected void showAddBookmarkView(final String bookId, final String defaultSummary, final long curPosition, final float curPercent, final int bookType, final NdbCallback<Integer> callback) {
		DialogBuilder dialogBuilder = new DialogBuilder(this);
		dialogBuilder.setTitle(R.string.action_bookmark_edit);
		final LinearLayout container = new LinearLayout(this);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setGravity(Gravity.CENTER);
		container.setPadding(ViewUtils.dipToPx(5.0F),
				ViewUtils.dipToPx(10.0F),
				ViewUtils.dipToPx(5.0F),
				ViewUtils.dipToPx(10.0F));
		final EditText editText = new EditText(this);
		editText.setBackgroundResource(R.drawable.general_input);
		editText.setTextColor(getResources().getColor(R.color.item_title_color));
		editText.setTextSize(18);
		editText.setGravity(Gravity.CENTER);
		editText.setMaxLines(3);
		SkinManager.getInstance().applySkin(editText, false);
		container.addView(editText);
		
		dialogBuilder.setView(container);
		dialogBuilder.setPositiveButton(R.string.action_confirm,
				new BookmarkConfirmListener(this, editText, bookId, curPosition, curPercent, bookType, callback));
		
		dialogBuilder.setNegativeButton(R.string.action_cancel,
				new BookmarkCancelListener(this));

		// The text is set after the dialog is shown, with the cursor at its end, and the skin is
		// applied again after filling it.
		dialogBuilder.show();
		if (!TextUtils.isEmpty(defaultSummary)) {
			editText.setText(defaultSummary);
			editText.setSelection(defaultSummary.length());
		}
		SkinManager.getInstance().applySkin(editText, false);
	}
	
	protected int addBookmark(String bookID, String summary, long curPosition, float percent, int bookType){
		int iResult = ADD_BOOKMARK_NONE;
		FavoriteStore favoriteStore = new FavoriteStore();
		try {
			favoriteStore.open();
			BookMark bookMark = new BookMark();
			
			bookMark.setPosition(curPosition);
			bookMark.setSummary(summary);
			
			// The fraction is scaled and truncated: 0.4567 gives 45.
			int iPercent = (int)(percent * 100);
			
			
			bookMark.setPercent(iPercent);
			bookMark.setTime(System.currentTimeMillis());
			bookMark.setBookType(bookType);
			bookMark.setFileType(bookType);
			bookMark.setBookId(bookID);
			
			// A refused add leaves the result at NONE; only a failed insert or an exception yields
			// FAIL. The store is closed in finally on every path.
			if(!favoriteStore.canAddBookmark(bookID, bookType)) {
				ToastUtil.show(R.string.tips_can_not_add_more_bookmarks, Toast.LENGTH_SHORT);
				
			} else if (favoriteStore.addBookmark(bookMark)) {
				ToastUtil.show(R.string.tips_bookmark_operation_succeed, Toast.LENGTH_SHORT);
				iResult = ADD_BOOKMARK_SUCCESS;
			} else {
				ToastUtil.show(R.string.tips_bookmark_operation_failed, Toast.LENGTH_SHORT);
				iResult = ADD_BOOKMARK_FAIL;
			}
			
		} catch (Exception e) {
			iResult = ADD_BOOKMARK_FAIL;
			Logger.error(e);
		}finally{
			favoriteStore.close();
		}
		return iResult;
	}
	
	protected int addBookmark(String bookID, String summary, long curPosition, float percent, int bookType, int uid){
		int iResult = ADD_BOOKMARK_NONE;
		FavoriteStore favoriteStore = new FavoriteStore();
		try {
			favoriteStore.open();
			BookMark bookMark = new BookMark();
			
			bookMark.setPosition(curPosition);
			bookMark.setSummary(summary);
			
			int iPercent = (int)(percent * 100);
			
			
			bookMark.setPercent(iPercent);
			bookMark.setTime(System.currentTimeMillis());
			bookMark.setBookType(bookType);
			bookMark.setFileType(bookType);
			// Same as the overload above, plus the user id stored on the bookmark.
			bookMark.setUid(uid);
			
			bookMark.setBookId(bookID);
			
			if(!favoriteStore.canAddBookmark(bookID, bookType)) {
				ToastUtil.show(R.string.tips_can_not_add_more_bookmarks, Toast.LENGTH_SHORT);
				
			} else if (favoriteStore.addBookmark(bookMark)) {
				ToastUtil.show(R.string.tips_bookmark_operation_succeed, Toast.LENGTH_SHORT);
				iResult = ADD_BOOKMARK_SUCCESS;
			} else {
				ToastUtil.show(R.string.tips_bookmark_operation_failed, Toast.LENGTH_SHORT);
				iResult = ADD_BOOKMARK_FAIL;
			}
			
		} catch (Exception e) {
			iResult = ADD_BOOKMARK_FAIL;
			Logger.error(e);
		}finally{
			favoriteStore.close();
		}
		return iResult;
	}
	
	/***
	 * 判断是否存在书签信息
	 */
	protected boolean hasBookMark(String bookID, long curPosition, int bookType) {
		boolean bExist = false;
		FavoriteStore favoriteStore = new FavoriteStore();
		try {
			favoriteStore.open();
			// Returns false when the store throws.
			return favoriteStore.hasBookmark(bookID, curPosition, bookType);
		} catch (Exception e) {
			Logger.error(e);
		} finally {
			favoriteStore.close();
		}
		return bExist;
	}
	
	protected boolean delectBookMark(String bookID, int bookType, String summary, long curPosition, int percent, int index) {
		FavoriteStore favoriteStore = new FavoriteStore();
		try {
			favoriteStore.open();
			// Returns false when the store throws.
			return favoriteStore.deleteBookmark(bookID, bookType, summary, curPosition, percent, index);
		} catch (Exception e) {
			Logger.error(e);
		} finally {
			favoriteStore.close();
		}
		return false;
	}
    /**
	 * 设置屏幕,书籍阅读使用 0，为正向，1为横向，2 为跟随系统，其他参数均无效。
	 */
	protected boolean setScreen(int orientation, boolean store) {
		// keepProperties becomes true only for 0, 1 or 2; other values change no orientation, yet
		// are still kept in screen_set and, when store is set, saved. Always returns false.
		keepProperties = false;
		switch (orientation) {
		case 0:// 正向
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			keepProperties = true;
			break;
		case 1:// 横向
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			keepProperties = true;
			break;
		case 2:// 跟随系统
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			keepProperties = true;
			break;
		}
		screen_set = orientation;
		
		if (store) {
			SettingManager.getInstance().setScreenOrientation(screen_set);
		}
		
		return false;
	}
	
	public boolean setScreen(int orientation) {
		keepProperties = false;
		switch (orientation) {
		case 0:// 正向
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			keepProperties = true;
			break;
		case 1:// 横向
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			keepProperties = true;
			break;
		case 2:// 跟随系统
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			keepProperties = true;
			break;
		}
		screen_set = orientation;
		
		// Unlike the overload above, it always saves the orientation, including values outside 0
		// to 2.
		SettingManager.getInstance().setScreenOrientation(screen_set);
		
		return false;
	}
	
	public boolean dispatchKeyEvent (KeyEvent event){
		if(isInteruptOperation) {
			return true;
		} else {
			boolean handled = super.dispatchKeyEvent(event);
			// Both down and up back events stamp lastBackTime after handling, so a canKeyBack
			// check made during handling compares against the previous back event.
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				lastBackTime = System.currentTimeMillis();
			}
			return handled;
		}
	}
	
	/**
	 * 无效化滑动退出方法
	 */
	public void disableFlingExit() {
		isFilingExitEnable = false;
	}
    
	public boolean dispatchTouchEvent(MotionEvent event) {
    	if (isInteruptOperation) {
    		return true;/// 过滤点击事件
    	}
        
    	/**
         *  滑动退出检测
         */
        if (isFilingExitEnable && flingExitDetector.handleTouch(event)) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }
    
    public boolean supposeExitShuCheng() {
		// True when the stack holds at most one activity, none matches ActivityPredicate, and this
		// is not the bookshelf.
		return ActivityStack.getInstance().getCount() <= 1
				&& !ActivityStack.getInstance().hasActivity(new ActivityPredicate(this))
				&& !isMainActivity();
	}
    
    /**
     * Static, so at most one registration exists across all instances.
     */
    private static boolean mIsRegistScreenChangeReiver;
    
    /**
     * Per instance: true only on the instance whose registration succeeded.
     */
    private boolean mOwnsScreenChangeReceiver;
    
    public void unregistScreenChangeReceiver() {
    	if (mIsRegistScreenChangeReiver) {
    		try {
    			unregisterReceiver(screenChangeReceiver);
    		} catch (Throwable e) {
    			Logger.debug(e);
    		}
    		// Cleared even when unregisterReceiver threw.
    		mIsRegistScreenChangeReiver = false;
    		mOwnsScreenChangeReceiver = false;
    	}
    }
    
    public void registScreenChangeReceiver() {
    	if (!mIsRegistScreenChangeReiver) {
    		// Set before registering, so if registerReceiver throws, later calls still skip and
    		// mOwnsScreenChangeReceiver stays false.
    		mIsRegistScreenChangeReiver = true;
    		try {
	    		IntentFilter intentFilter = new IntentFilter();  
	    		intentFilter.addAction(Intent.ACTION_SCREEN_ON);
	    		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
	    		registerReceiver(screenChangeReceiver, intentFilter);
	    		mOwnsScreenChangeReceiver = true;
    		} catch (Throwable e) {
    			Logger.debug(e);
			}
    	}
    }
    
	/**
	 * Each instance has its own receiver object, so only the registering instance can unregister
	 * it.
	 */
	private final BroadcastReceiver screenChangeReceiver = new ScreenChangeReceiver(this);
	
	public void onDownloadComplete(DownloadData downloadData) {
		if (downloadData != null) {
			DialogBuilder dialogBuilder = new DialogBuilder(this);
			dialogBuilder.setTitle(R.string.title_dialog);
			ScrollView scrollView = new ScrollView(this);
			TextView content = new TextView(this);
			content.setTextColor(getResources().getColor(R.color.item_more_color));
			content.setTextSize(20);
			content.setPadding(10, 10, 10, 10);
			content.setText(NetworkState.getDownloadMessage(downloadData.getVersion(), downloadData.getDownloadedCount()));
			content.setScrollContainer(true);
			scrollView.addView(content);
			dialogBuilder.setView(scrollView);
			dialogBuilder.setPositiveButton(R.string.download_open,
					new DownloadOpenListener(this, downloadData));
			
			dialogBuilder.setNegativeButton(R.string.download_backgound,
					new DownloadCancelListener(this));

			dialogBuilder.show();
		} else {
			// With no download data, only a toast of the dialog title is shown.
			ToastUtil.show(R.string.title_dialog);
		}
	}
	
	public boolean canClickBack() {
		return canClickBack(click_interval_time);
	}

	public boolean canClickBack(long interval) {
		long currentTimeMillis = System.currentTimeMillis();
		// The timestamp is updated even when the check fails. With taps at 1000, 1200 and 1400 ms,
		// both later taps fail because each gap is 200 ms, under the 300 ms window.
		boolean ret = currentTimeMillis - lastClickTime > interval;
		lastClickTime = currentTimeMillis;
		return ret;
	}
	
	public boolean canKeyBack(long interval) {
		long currentTimeMillis = System.currentTimeMillis();
		// Same rule on lastBackTime, which dispatchKeyEvent also stamps on back key events.
		boolean ret = currentTimeMillis - lastBackTime > interval;
		lastBackTime = currentTimeMillis;
		return ret;
	}

	//是否注册聊天室Socket
	private boolean hasRegisterChatSocketReceiver = false;

	public boolean hasRegisterChatSocketReceiver() {
		return hasRegisterChatSocketReceiver;
	}

	/**
	 * Only stored here; nothing in this class reads it.
	 */
	public void setHasRegisterChatSocketReceiver(boolean hasRegisterChatSocketReceiver) {
		this.hasRegisterChatSocketReceiver = hasRegisterChatSocketReceiver;
	}

	/**
	 * Stopped in onDestroy when set.
	 */
	public ChatRoomManager mPrivateChatHelper;

	public ChatRoomManager getmPrivateChatHelper() {
		return mPrivateChatHelper;
	}

	public void setmPrivateChatHelper(ChatRoomManager mPrivateChatHelper) {
		this.mPrivateChatHelper = mPrivateChatHelper;
	}

	/**
	 * Notified by hideWaiting.
	 */
	public void setOnLoadListener(ChatLoadListenerBase loadListener){
		this.loadListener = loadListener;
	}

	/**
	 * 私人聊天室获取房间成功
	 */
	public void roomIdSuccess(JSONObject jsStr) {
		// A missing helper or a null message is ignored.
		if (mPrivateChatHelper != null && jsStr != null) {
			mPrivateChatHelper.onRoomMessage(jsStr);
		}
	}

	/**
	 * 私人聊天室点击跳转聊天室失败
	 */
	public void roomIdFail() {
		if (mPrivateChatHelper != null) {
			mPrivateChatHelper.notifyFailed();
		}
	}
}
