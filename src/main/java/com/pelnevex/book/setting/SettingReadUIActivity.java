/*
 * Reading-UI settings screen. onCreate routes every button to one shared click listener. It shows
 * or hides the left-time, current-time and power views from SettingManager flags and marks the
 * toggle buttons selected from those same flags. It also registers a global-layout listener on the
 * time container so the container's laid-out width can be read. setViewWidth is a static helper
 * that writes a width into a view's layout params.
 */
package com.pelnevex.book.setting;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;

public class SettingReadUIActivity extends BaseActivity {

	private View.OnClickListener clickListener = new SettingReadUIClickListener(this);
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f_setting_read_ui);
		
		((TextView)findViewById(R.id.txt_center)).setText(R.string.setting_read_ui);
		
		findViewById(R.id.btn_back).setOnClickListener(clickListener);
		
		//添加监听器来获取view的宽度 start
		View time_container = findViewById(R.id.time_container);
		// Registered before the first layout pass, so the listener runs once the container has
		// real dimensions; it fires on each global layout while it stays registered.
		time_container.getViewTreeObserver().addOnGlobalLayoutListener(new SettingReadUILayoutListener(this, time_container));
		//获取view的宽度 end
		
		time_container.findViewById(R.id.left_time_container).setVisibility(
				SettingManager.getInstance().isHideLeftTime() ? View.GONE : View.VISIBLE);
		time_container.findViewById(R.id.current_time).setVisibility(
				SettingManager.getInstance().isShowCurrentTime() ? View.VISIBLE : View.GONE);
		time_container.findViewById(R.id.current_power).setVisibility(
				SettingManager.getInstance().isShowCurrentPower() ? View.VISIBLE : View.GONE);
		findViewById(R.id.btn_menu_title_bar_option).setOnClickListener(clickListener);
		
		findViewById(R.id.btn_hide_left_time).setOnClickListener(clickListener);
		findViewById(R.id.btn_hide_left_time).setSelected(SettingManager.getInstance().isHideLeftTime());
		
		findViewById(R.id.btn_hide_chapter_total_buffer).setOnClickListener(clickListener);
		findViewById(R.id.btn_chapter_total_buffer).setOnClickListener(clickListener);
		// btn_chapter_total_buffer follows isShowCurrentTime and btn_current_time follows
		// isShowCurrentPower, the same flags that drive current_time and current_power above.
		findViewById(R.id.btn_chapter_total_buffer).setSelected(SettingManager.getInstance().isShowCurrentTime());
		
		findViewById(R.id.btn_hide_current_time).setOnClickListener(clickListener);
		findViewById(R.id.btn_current_time).setOnClickListener(clickListener);
		findViewById(R.id.btn_current_time).setSelected(SettingManager.getInstance().isShowCurrentPower());
	}

	/** 设置view的宽度 */
	static void setViewWidth(View view, int width) {
		// A null view or null params leaves the view unchanged. setLayoutParams is called again so
		// the new width triggers a relayout.
		if (view != null) {
			ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
			if (layoutParams != null) {
				layoutParams.width = width;
				view.setLayoutParams(layoutParams);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void finish() {
		super.finish();
	}
}
