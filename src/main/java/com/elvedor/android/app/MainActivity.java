/*
 * Hosts a four-tab screen on a TabActivity. Each tab runs one activity from mClasses, and a row of
 * four buttons with a sliding highlight image chooses between them. init reads an optional
 * RequestContent from the launching intent, marks the user as logged in and builds the tabs and
 * buttons, and onNewIntent repeats this for each new intent. onActivityResult handles several
 * request codes by rebuilding the view, placing an order through PayRequestManager, or ending the
 * process. mViewIds, mTabStringIds and mClasses are parallel arrays indexed by tab position, so
 * they must keep the same length and order.
 */
package com.elvedor.android.app;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.elvedor.android.protocol.pay.PayRequestManager;
import com.elvedor.android.protocol.pay.RequestContent;
import com.elvedor.android.util.ContextUtil;
import com.elvedor.android.util.ToastHelper;
import com.elvedor.android.util.UpgradeManager;
import com.elvedor.android.util.Utils;

import java.util.ArrayList;

public class MainActivity extends TabActivity {

	/**
	 * Static reference to the instance that last ran onCreate; onDestroy clears it only if it
	 * still points at the instance being destroyed.
	 */
	public static MainActivity MainActivity;

	private TextView mTitleTextView;
	private TabHost mTabHost;
	
	/**
	 * Payment request from the launching intent's "requestContent" extra, or null when there is
	 * none. With null, result code 9109 rebuilds the view instead of creating an order, and code
	 * 9111 leaves the process running.
	 */
	private RequestContent mRequestContent = null;

	/**
	 * Tab bar button ids in tab order. The decimal string of each id is also the tag of its tab,
	 * which lets setSelected switch tabs by tag.
	 */
	public static int[] mViewIds = new int[] {
		R.id.mbillButton,
		R.id.maccountButton,
		R.id.msettingButton,
		R.id.mpersonalCenterButton
	};
	
	/**
	 * Tab label string ids, one per position in mViewIds.
	 */
	public static int[] mTabStringIds = new int[] {
		R.string.pay91_tab_bill,
		R.string.pay91_tab_account,
		R.string.pay91_tab_setting,
		R.string.pay91_tab_pay
	};

	/**
	 * Activity launched as the content of each tab, matched by index with mViewIds.
	 */
	@SuppressWarnings("rawtypes")
	public static Class[] mClasses = new Class[] {
		BillActivity.class,
		AccountActivity.class,
		SettingActivity.class,
		i91PayPersonalCenterActivity.class
	};
	
	public static ArrayList<byte[]> mPostDatas = new ArrayList<byte[]>();
	
	private OnClickListener onClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The id is recorded as the last clicked button only if it is one of the four tab
			// buttons; setSelected then ignores any id that is not in mViewIds.
			int newId = v.getId();
			switch (newId) {
			case R.id.mpersonalCenterButton:
			case R.id.mbillButton:
			case R.id.maccountButton:
			case R.id.msettingButton:
				MainActivity.this.setLastButtonClicked(newId);
				break;
			}
			
			setSelected(newId);
		}
	};
	
	private View mTopbar;

	/**
	 * Index of the highlighted tab. It starts at 0, so the first tab is highlighted without an
	 * animation.
	 */
	private int lastSelect;
	/**
	 * Pixel x offset where the highlight last stopped, used as the start of the next slide.
	 */
	private int lastDistance;
	/**
	 * Width of one tab slot and of the highlight, set to a quarter of the screen width.
	 */
	private int selectWidth;
	private ImageView selectImage = null;

	private int lastButtonClicked;
	private int mCurrentViewId = mViewIds[0];
	
	/**
	 * Time of the last back press that showed the exit toast. Starting at 0 makes the first press
	 * show only the toast.
	 */
	private long exitTime = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//首先切换到主main页面
		setContentView(R.layout.pay91_mainactivity);
		// The shared context is set here and again in onResume, so helpers reading ContextUtil get
		// this activity while it is in front.
		ContextUtil.setContext(this);
		MainActivity = this;
		
		init();
	}

	@Override
	protected void onResume(){
		super.onResume();
		ContextUtil.setContext(this);
	}
	
	private void init() {
		mRequestContent = null;
		// mRequestContent is reset just above, so a new intent without the extra does not keep an
		// older request.
		RequestContent data = (RequestContent)getIntent().getSerializableExtra("requestContent");
		if(data != null){
			mRequestContent = data;
		}
		
		Utils.setHasLogined(this, true);
		initView();
	}
	
	@Override
    protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes init read the extras of the new intent instead of the
		// original one.
		this.setIntent(intent);
		init();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// For codes 9100, 9102 and 9108, RESULT_OK marks the user as logged in and rebuilds the
		// tabs; any other result finishes and ends the process.
		case 9100:
		case 9102:
		case 9108:
			if (resultCode == Activity.RESULT_OK) {
				Utils.setHasLogined(this, true);
				initView();
			} else {
				finish();
				System.exit(0);
			}
			break;
		// RESULT_OK with a pending request creates its order, and a non-positive return ends the
		// process. Without a request, the view is rebuilt and an update check runs. A result other
		// than OK ends the process.
		case 9109:
			if (resultCode == Activity.RESULT_OK) {
				if(mRequestContent != null){
					if(PayRequestManager.getInstance().createOrder(mRequestContent, this, true) <= 0){
						System.exit(0);
					}
				}else{
					initView();
					UpgradeManager.getInstance().checkUpdateInfo();
				}
			}else {
				finish();
				System.exit(0);
			}
			break;
		// Ends the process only when a payment request is pending, whatever the result code.
		case 9111:
			if (mRequestContent != null) {
				finish();
				System.exit(0);
			}
			break;
		}
	}
	
	private void initView() {
		mTitleTextView = (TextView) findViewById(R.id.mtitleView);
		mTopbar = findViewById(R.id.mtopbar);
		
		// The tab host must exist before initTabBar, because setSelected calls setCurrentTabByTag
		// on mTabHost.
		initTabHost();
		initTabBar();
		
		Utils.startUpdateAccountInfoService(this);
	}
	
	private void initTabHost() {
		mTabHost = getTabHost();
		// A current tab of 0 or more means tabs from an earlier initView exist, so the static
		// mDataCleared flag of each tab activity class is raised before the tabs are rebuilt.
		if (mTabHost.getCurrentTab() >= 0){
			i91PayPersonalCenterActivity.mDataCleared = true;
			BillActivity.mDataCleared = true;
			AccountActivity.mDataCleared = true;
			SettingActivity.mDataCleared = true;
		}
		
		mTabHost.setCurrentTab(0);
		mTabHost.getTabWidget().removeAllViews();
		mTabHost.clearAllTabs();
		// Adds one tab per button, using the button id string as both tag and indicator and an
		// intent for the activity at the same index.
		for (int i = 0; i < mViewIds.length; i++) {
            String tabTag = String.valueOf(mViewIds[i]);
            
            Intent intent = new Intent(this, MainActivity.mClasses[i]);

            TabSpec tabSpec = mTabHost.newTabSpec(tabTag);
            tabSpec.setIndicator(tabTag)
            	.setContent(intent);
            mTabHost.addTab(tabSpec);
		}
	}
	
	private void initTabBar() {
		findViewById(R.id.mbillButton).setOnClickListener(onClickListener);
		findViewById(R.id.maccountButton).setOnClickListener(onClickListener);
		findViewById(R.id.msettingButton).setOnClickListener(onClickListener);
		findViewById(R.id.mpersonalCenterButton).setOnClickListener(onClickListener);
		
		initTabBarSelectImage();
		
		//set the first button as selected
		setSelected(mViewIds[0]);
	}
	
	private void initTabBarSelectImage() {
		// The highlight is created once and reused by later initView calls, so selectWidth keeps
		// its first value; for example, a 1080 px wide display gives 270 px.
		if (selectImage == null) {
			selectWidth = getResources().getDisplayMetrics().widthPixels / 4;
			selectImage = new ImageView(this);
			selectImage.setImageResource(R.drawable.pay91_pagination_dot_selected);
			selectImage.setPadding(0, 0, 0, 0);
			selectImage.setScaleType(ScaleType.FIT_XY);
			
			// One slot wide and the full height of the tab bar frame, placed at the left edge, so
			// an x offset of 0 lines up with the first tab.
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(selectWidth, LayoutParams.FILL_PARENT);
			((FrameLayout)findViewById(R.id.mtabbarLayout)).addView(selectImage, layoutParams);
		}
	}
	
	private void showTopbar(boolean isVisible) {
		if (mTopbar != null) {
			mTopbar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		}
	}
	
	/**
	 * Marks the matching button and its mradio child as selected and all other buttons as
	 * unselected, switches the tab by tag, then slides the highlight from lastDistance to the new
	 * offset. With selectWidth 270, pos 2 and direction 1, the distance is 2*270*1 = 540.
	 */
	protected void setSelected(int viewId) {
		
		boolean isValid = false;
		for (int i = 0; i < mViewIds.length; i++) {
			if (mViewIds[i] == viewId) {
				isValid = true;
				break;
			}
		}
		// Ids not in mViewIds leave the selection, the tab and the highlight unchanged.
		if (!isValid) return;
		
		int pos = 0;
		for (int i = 0; i < mViewIds.length; i++) {
			if (mViewIds[i] == viewId) {
				findViewById(mViewIds[i]).setSelected(true);
				findViewById(mViewIds[i]).findViewById(R.id.mradio).setSelected(true);
				
				mTabHost.setCurrentTabByTag(String.valueOf(viewId));
				pos = i;
			} else {
				findViewById(mViewIds[i]).setSelected(false);
				findViewById(mViewIds[i]).findViewById(R.id.mradio).setSelected(false);
			}
		}
		
		// Choosing the same position again starts no animation.
		if (pos != lastSelect) {
			int direction = viewId > lastSelect ? 1 : -1;
			int distance = pos * selectWidth * direction;
			if(selectImage != null){
				selectImage.startAnimation(createSelectAnimation(lastDistance, distance));
			}
			lastSelect = pos;
			lastDistance = distance;
		}
		
		mCurrentViewId = viewId;
	}

	private Animation createSelectAnimation(int fromxDelta, int toxDelta) {
		// Moves only along x, in absolute pixels. setFillAfter keeps the image at its end offset
		// after the 350 ms run, because its layout position stays at the left edge and the next
		// slide starts from lastDistance.
		Animation animation = new TranslateAnimation(Animation.ABSOLUTE, fromxDelta, Animation.ABSOLUTE, toxDelta, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		animation.setFillAfter(true);
		animation.setDuration(350);
		return animation;
	}
	
	protected void setLastButtonClicked(int viewId) {
		lastButtonClicked = viewId;
	}
	
	protected int getLastButtonClicked () {
		return lastButtonClicked;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press, or any press more than 2000 ms after the last toast, shows the
		// toast and stamps the time; a second press within 2000 ms finishes and ends the process.
		// Returning true stops the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if((System.currentTimeMillis() - exitTime) > 2000){
		        ToastHelper.shortDefaultToast(R.string.pay91_exit_toast);
		        exitTime = System.currentTimeMillis();
		    } else {
		        this.finish();
		        System.exit(0);
		    }			
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		// The reference is compared first because a newer instance may already have replaced it.
		if (MainActivity == this) {
			MainActivity = null;
		}
		super.onDestroy();
	}
}
