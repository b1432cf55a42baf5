/*
 * Typesetting settings screen with a live preview. onCreate saves the read mode and starts a
 * TimeBatteryMonitor that feeds TimeBatteryUpdater. It fills three ScaleBars (align, turn, line
 * spacing) and several SeekBars from SettingManager and sends their changes to shared listener
 * objects. It then builds the preview in container: a TextDemoPanel, a StatePanelView pinned to
 * the top and a StateBannerView pinned to the bottom, over the current skin background.
 * layoutDemoPanel sizes the preview to whole text rows, and the update methods show or hide the
 * two panels. onPause marks the settings changed when the read mode differs from the value saved
 * at onCreate or at the last onResume.
 */
package com.pelnevex.book.setting;

import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.bookread.text.PageBackground;
import com.pelnevex.book.bookread.text.textpanel.StateBannerView;
import com.pelnevex.book.bookread.text.textpanel.StatePanelView;
import com.pelnevex.book.bookread.text.textpanel.TextDemoPanel;
import com.pelnevex.book.bookread.text.textpanel.TextDraw;
import com.pelnevex.book.bookread.text.textpanel.TextPanelStyles;
import com.pelnevex.book.bookread.text.textpanel.TimeBatteryListener;
import com.pelnevex.book.bookread.text.textpanel.TimeBatteryMonitor;
import com.pelnevex.book.common.BitmapUtils;
import com.pelnevex.book.common.view.MarginRect;
import com.pelnevex.book.common.view.OnScaleGearChangeListener;
import com.pelnevex.book.common.view.ScaleBar;
import com.pelnevex.book.common.view.ScaleGear;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.booklib.log.Logger;

public class SettingTypeSet extends BaseActivity {
	/**
	 * Same value as the literal 1 in updateButtons. layoutDemoPanel instead tests for mode 0 when
	 * it decides on padding.
	 */
	private static final int READMODE_FIXED_LAYOUT = 1;
    
    /**保存的阅读样式模式*/
    private int savedReadMode;
	
	//对齐方式
	private ScaleBar modeBar;
	//滑动方式
	private ScaleBar turnModeBar;
	//行间距
	private ScaleBar lineSpacingBar;
	
	
	//Demo板容器
	private RelativeLayout container;
	
	private StatePanelView statePanel;
	StateBannerView bannerView;
	TextDemoPanel demoPanel;
	private TimeBatteryMonitor textPanelController;
	
	/**
	 * Built at field initialization, so it already exists when onCreate hands it to the monitor.
	 */
	private TimeBatteryListener panelListener = new TimeBatteryUpdater(this);
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.f_setting_type_set);
        /**记录修改前的阅读样式模式*/
        this.savedReadMode = SettingManager.getInstance().getReadMode();

    	// onStart registers and onStop unregisters this monitor; the null checks there cover the
    	// time before onCreate has assigned it.
    	textPanelController = new TimeBatteryMonitor(this);
    	textPanelController.setListener(panelListener);

		((TextView)findViewById(R.id.txt_center)).setText(R.string.type_set);
		
		findViewById(R.id.btn_back).setOnClickListener(backListener);
		container = (RelativeLayout)findViewById(R.id.type_style_container);
		
		//对齐方式
		modeBar = (ScaleBar)findViewById(R.id.video_mode);
		modeBar.setGears(new ScaleGear<Integer>(R.string.line_spacing_standard,0), new ScaleGear<Integer>(R.string.line_spacing_left,1), new ScaleGear<Integer>(R.string.line_spacing_right,2));
		// Gear index equals the align value 0–2, so the switch selects it directly; unknown values
		// fall back to gear 0.
		switch(SettingManager.getInstance().getAlignMode()){
		case 0:
			modeBar.setSelected(0);
			break;
		case 1:
			modeBar.setSelected(1);
			break;
		case 2:
			modeBar.setSelected(2);
			break;
		default:
			modeBar.setSelected(0);
			break;
		}
		modeBar.setOnScaleGearChangeListener(gearChangeListener);
		
		//滑动方式
		turnModeBar = (ScaleBar)findViewById(R.id.video_shield);
		turnModeBar.setGears(new ScaleGear<Integer>(R.string.line_spacing_standard,0), new ScaleGear<Integer>(R.string.top_size_v,1), new ScaleGear<Integer>(R.string.line_spacing_h,2));
		// Same pattern for turn mode: 0–2 select their own gear, and anything else selects gear 0.
		switch(SettingManager.getInstance().getTurnMode()){
		case 0:
			turnModeBar.setSelected(0);
			break;
		case 1:
			turnModeBar.setSelected(1);
			break;
		case 2:
			turnModeBar.setSelected(2);
			break;
		default:
			turnModeBar.setSelected(0);
			break;
			
		}
		turnModeBar.setOnScaleGearChangeListener(gearChangeListener);
		//行间距
		lineSpacingBar = (ScaleBar)findViewById(R.id.video_size);
		// Five spacing gears, from 1.0 to 3.0 in steps of 0.5.
		lineSpacingBar.setGears(new ScaleGear<Float>(R.string.line_spacing_default,1.0f), new ScaleGear<Float>(R.string.line_spacing_first,1.5f),new ScaleGear<Float>(R.string.line_spacing_second,2.0f),
				new ScaleGear<Float>(R.string.line_spacing_third,2.5f),new ScaleGear<Float>(R.string.line_spacing_fourth,3.0f));
		// The spacing ×10, truncated, picks the gear: 2.5 → 25 → gear 3. A value off the grid,
		// such as 1.7 → 17, falls back to gear 0.
		switch((int)(SettingManager.getInstance().getLineSpacing()*10)){
		case 10:
			lineSpacingBar.setSelected(0);
			break;
		case 15:
			lineSpacingBar.setSelected(1);
			break;
		case 20:
			lineSpacingBar.setSelected(2);
			break;
		case 25:
			lineSpacingBar.setSelected(3);
			break;
		case 30:
			lineSpacingBar.setSelected(4);
			break;
		default:
			lineSpacingBar.setSelected(0);
			break;
		}
		lineSpacingBar.setOnScaleGearChangeListener(gearChangeListener);
		
		((SeekBar)findViewById(R.id.seekbar_xdist)).setProgress(SettingManager.getInstance().getXDist());
		((SeekBar)findViewById(R.id.seekbar_ydist)).setProgress(SettingManager.getInstance().getYDist());
		((SeekBar)findViewById(R.id.seekbar_contactper)).setProgress(SettingManager.getInstance().getContactPer());
		((SeekBar)findViewById(R.id.seekbar_encoding)).setProgress(SettingManager.getInstance().getEncoding());
	
		((SeekBar)findViewById(R.id.seekbar_xdist)).setOnSeekBarChangeListener(seekBarListener);
		((SeekBar)findViewById(R.id.seekbar_ydist)).setOnSeekBarChangeListener(seekBarListener);
		((SeekBar)findViewById(R.id.seekbar_contactper)).setOnSeekBarChangeListener(seekBarListener);
		((SeekBar)findViewById(R.id.seekbar_encoding)).setOnSeekBarChangeListener(seekBarListener);
		// The spacing and margin bars that seekBarListener stores; setting their progress fills their tips.
		((SeekBar)findViewById(R.id.setting_font_spacing)).setOnSeekBarChangeListener(seekBarListener);
		((SeekBar)findViewById(R.id.setting_shape_toppadding_progress)).setOnSeekBarChangeListener(seekBarListener);
		((SeekBar)findViewById(R.id.setting_shape_leftpadding_progress)).setOnSeekBarChangeListener(seekBarListener);
		((SeekBar)findViewById(R.id.setting_shape_rightpadding_progress)).setOnSeekBarChangeListener(seekBarListener);
		((SeekBar)findViewById(R.id.setting_font_spacing)).setProgress(SettingManager.getInstance().getFontSpacing());
		((SeekBar)findViewById(R.id.setting_shape_toppadding_progress)).setProgress(SettingManager.getInstance().getTopPadding());
		((SeekBar)findViewById(R.id.setting_shape_leftpadding_progress)).setProgress(SettingManager.getInstance().getLeftPadding());
		((SeekBar)findViewById(R.id.setting_shape_rightpadding_progress)).setProgress(SettingManager.getInstance().getRightPadding());
		
		// These four bars received their progress before any listener was attached, so no callback
		// filled their labels; they are written here.
		setLabelValue(R.id.label_xdist, SettingManager.getInstance().getXDist());
		setLabelValue(R.id.label_ydist, SettingManager.getInstance().getYDist());
		setLabelValue(R.id.label_contactper, SettingManager.getInstance().getContactPer());
		setLabelValue(R.id.label_encoding, SettingManager.getInstance().getEncoding());
		
		((Button)findViewById(R.id.btn_read_mutual)).setOnClickListener(styleClickListener);
		((Button)findViewById(R.id.btn_read_fiexd)).setOnClickListener(styleClickListener);
		// Sets the read-mode buttons before the preview exists; the same method can run again
		// later.
		updateButtons();
		
		demoPanel = new TextDemoPanel(this);
		demoPanel.setPadding(5,20,5,0);
		demoPanel.setDrawMode(1);
		demoPanel.init();
		// Padding drawing is decided once, from the read mode at creation.
		demoPanel.setDrawPaddingEnable(SettingManager.getInstance().getReadMode() == READMODE_FIXED_LAYOUT);
		// The text size is 12 plus the stored offset, the same base that layoutDemoPanel uses for
		// row height.
		demoPanel.setTextsize(12+SettingManager.getInstance().getTextSize());
		
		demoPanel.setParagraphData(this.getResources().getString(R.string.paragraph_demo_head), this.getResources().getString(R.string.paragraph_demo_other));
		demoPanel.invalidate();
		
		RelativeLayout.LayoutParams rel =  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);  
		rel.addRule(RelativeLayout.ALIGN_PARENT_TOP);  
		container.addView(demoPanel, rel);
		//装载状态面板
		MarginRect bottomMargin = TextPanelStyles.createBottomPadding();
        // Padding comes from the bottom-padding style, though the panel is pinned to the parent's
        // top below.
        statePanel = new StatePanelView(this);
        statePanel.setPadding(bottomMargin.left, bottomMargin.top, bottomMargin.right, bottomMargin.bottom);
		statePanel.setColor(SettingManager.getInstance().getTextColor());
        statePanel.setTextSize(getResources().getDimension(R.dimen.person_info_normal_small));
        statePanel.setChapterName(getResources().getString(R.string.chapter_default_name));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The state panel sits over the top of the demo panel, which is also aligned to the parent
        // top.
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        container.addView(statePanel, params);
		
		//装载书带
		bottomMargin = TextPanelStyles.createDefaultPadding();
        bannerView = new StateBannerView(this);
        bannerView.setPadding(bottomMargin.left, bottomMargin.top, bottomMargin.right, bottomMargin.bottom);
        bannerView.setColor(SettingManager.getInstance().getTextColor());
        bannerView.setTextSize(getResources().getDimension(R.dimen.person_info_normal_small));
        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The banner is pinned to the bottom of the preview and takes its padding from the default
        // style.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		container.addView(bannerView, params);
		
		//对当前皮肤进行重新设置
		SettingManager manager = SettingManager.getInstance();
    	// Skin type 2 uses a solid color. Otherwise the skin bitmap is wrapped in a new drawable,
    	// so the repeat tiling is set on that wrapper rather than on the drawable the settings
    	// returned.
    	if(manager.getSkinType()==2 ){
    		container.setBackgroundColor(manager.getBackgroundColor());
    		
    	}else if(manager.getBackgroundDrawable(this)!=null && manager.getBackgroundDrawable(this) instanceof BitmapDrawable){
    		Bitmap bitmap = ((BitmapDrawable) manager.getBackgroundDrawable(this)).getBitmap();
    		if (bitmap !=null ){
    			BitmapDrawable drawable = new BitmapDrawable(bitmap);
        		drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        		container.setBackgroundDrawable(drawable);
    		}
    	}
		
		// Runs after all three views are added, because it resizes both the container and the demo
		// panel.
		layoutDemoPanel();
		updateStatePanelVisibility();
		updateBannerVisibility();
	}
	@Override
	protected void onStart() {
		super.onStart();
		
		if (textPanelController != null)
			textPanelController.register(); 
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		if (textPanelController != null)
			textPanelController.unregister();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Re-baselines the read mode, so onPause flags only changes made while the screen was last
		// visible.
		this.savedReadMode = SettingManager.getInstance().getReadMode();
		
	}

	@Override
	public void onSkinChanged(boolean force) {
		
		// Any throwable while loading the background is logged and treated as no drawable, which
		// falls through to the plain background color.
		Drawable background;
	    try {
			background = SettingManager.getInstance().getBackgroundDrawable(this);
		} catch (Throwable e) {
			Logger.e(e);
			background = null;
		}
	    if(background != null){
	    	// An image background is used as is. Otherwise a bitmap background is set to repeat
	    	// and dither, which changes the drawable that getBackgroundDrawable returned.
	    	if(PageBackground.getInstance().isImageBackground()){
	    		findViewById(R.id.content).setBackgroundDrawable(background);
	    	}else{
	    		if (background instanceof BitmapDrawable) {
	    			BitmapDrawable bd =(BitmapDrawable)background;
	        		bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
	        		bd.setDither(true);
	    			findViewById(R.id.content).setBackgroundDrawable(bd);
				}else
					findViewById(R.id.content).setBackgroundDrawable(background);
	    	}
	    }else{
	    	findViewById(R.id.content).setBackgroundColor(
	    			SettingManager.getInstance().getBackgroundColor());
	    }
		// The base class runs after this screen's own background is set.
		super.onSkinChanged(force);
	}
	
	/**
	 * This listener and the ones declared below are created at field initialization, with this
	 * activity but before onCreate, so no view exists yet when they are constructed.
	 */
	private final View.OnClickListener backListener = new FinishClickListener(this);
	
	//档位变化响应
	private final OnScaleGearChangeListener gearChangeListener
		= new  ScaleBarListener(this);
	
	@Override
	protected void onPause() {
		super.onPause();
        // A changed read mode is kept; the reader lays its pages out again.
        if (SettingManager.getInstance().getReadMode() != this.savedReadMode)
            SettingManager.getInstance().setSettingChanged(true);

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(container!=null){
			// Detaches the background before recycling, so the container does not keep a drawable
			// whose bitmap is being recycled.
			container.setBackgroundDrawable(null);
			BitmapUtils.recycleDrawable(SettingManager.getInstance().getBackgroundDrawable(this));
		}
	}
	
	
	protected SeekBar.OnSeekBarChangeListener seekBarListener = new SettingSeekBarListener(this);
	
	/** 翻页方式或阅读样式的样式点击方式添加 */
	protected View.OnClickListener styleClickListener = new ToggleClickListener(this);
	
	protected View.OnClickListener pageFlipClickListener = new IdClickListener(this);
	protected final void updateButtons(){
		// Mode 1 selects btn_read_mutual; any other mode selects btn_read_fiexd, so exactly one of
		// the two is selected.
		if(SettingManager.getInstance().getReadMode() == 1){
			((Button)findViewById(R.id.btn_read_mutual)).setSelected(true);
			((Button)findViewById(R.id.btn_read_fiexd)).setSelected(false);
		}else{
			((Button)findViewById(R.id.btn_read_mutual)).setSelected(false);
			((Button)findViewById(R.id.btn_read_fiexd)).setSelected(true);
		}
	}
	/**
	 * 显示文字档位值
	 */
	protected final void setLabelValue(int labelId, int value) {
		// Unknown ids keep an empty prefix, so the label shows only the number. With label_xdist
		// and 12, the label reads the xdist_desc text followed by "12". labelId must name a
		// TextView.
		String headName = "";
		switch (labelId) {
		case R.id.label_xdist:
			headName = getString(R.string.xdist_desc);
			break;
		case R.id.label_ydist:
			headName =  getString(R.string.ydist_desc);
			break;
		case R.id.label_contactper:
			headName =  getString(R.string.contact_per_desc);
			break;
		case R.id.label_encoding:
			headName =  getString(R.string.encoding_desc);
		}
		String newText = new StringBuilder(headName).append(value).toString();
		((TextView)findViewById(labelId)).setText(newText);
	}

	/**
	 * Sizes the preview to a whole number of text rows plus the leftover of the full screen. For
	 * example, with minHeight 480, borderPadding 60, rowHeight 50 and drawedHeight 1860: fullRows
	 * = (420/50 + 1)*50 = 450, rest = 1860 % 50 = 10, so the height is 450 + 10 + 60 = 520.
	 */
	final void layoutDemoPanel() {
		if (container == null || demoPanel == null)
			return;
		
		float topMagin =	ApplicationInit.appContext.getResources().getDimension(R.dimen.demon_margin_top);
		// The top margin is rounded to the nearest pixel.
		int top = (int)(topMagin + 0.5f);
		
		// Padding counts here only for read mode 0, which is a different test from the mode-1
		// check behind setDrawPaddingEnable.
		boolean drawPadding = SettingManager.getInstance().getReadMode() 
				== 0 ? true : false;
		// 可绘制区域需缩进
		int borderPadding = top + TextDraw.topPadding + TextDraw.bottomPadding;
		// The preview is at least 160dp tall before it is rounded up to whole rows.
		int minHeight = (int)(ViewUtils.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160) + 0.5);
		
		int lineHeight = (int)(ViewUtils.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				12 + SettingManager.getInstance().getTextSize()) + 0.5f);
		int linePadding = SettingManager.getInstance().getLinePadding();
		// The row height uses the full line padding, computed before any reduction below.
		int rowHeight = lineHeight + linePadding;
		
		int drawedHeight = getResources().getDisplayMetrics().heightPixels - borderPadding;
		// Outside read mode 0, a line padding above 2 loses 2 pixels, and the remainder is added
		// to the drawable height. This changes only rest, not rowHeight: a padding of 6 adds 4.
		if (drawPadding == false && linePadding > 2)
		{
			linePadding -= 2;
			drawedHeight += linePadding;
		}
		// Counts the rows that fit in the minimum area and adds one, so the total reaches the
		// minimum height or more.
		int fullRows = (((minHeight - borderPadding) / rowHeight) + 1) * rowHeight;
		// The same partial-row leftover that a full-screen page has, so the preview ends where a
		// real page would.
		int rest = drawedHeight % rowHeight;
		minHeight = fullRows + rest + borderPadding;
		
		ViewGroup.LayoutParams lp = container.getLayoutParams();
		lp.height = minHeight;
		container.setLayoutParams(lp);

		// In mode 0 the demo panel leaves out the top margin and TextDraw.bottomPadding; otherwise
		// it fills the whole container.
		int demoHeight = drawPadding ? (minHeight - top - TextDraw.bottomPadding) : minHeight;

		RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, demoHeight);
		p1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		demoPanel.setLayoutParams(p1);
	}

	/**
	 * 更新电池面板
	 */
	final void updateStatePanelVisibility() {
		if (statePanel != null) {
			// Shown only in read mode 1 with isShowCurrentTime set.
			boolean visible = SettingManager.getInstance().getReadMode() == READMODE_FIXED_LAYOUT && SettingManager.getInstance().isShowCurrentTime();
			statePanel.setVisibility(
					visible ? View.VISIBLE : View.GONE);
		}
	}
	
	/**
	 * 更新书带
	 */
	final void updateBannerVisibility() {
		if (bannerView != null) {
			// Follows isShowCurrentPower alone, whatever the read mode.
			boolean visible = SettingManager.getInstance().isShowCurrentPower();
			bannerView.setVisibility(
					visible ? View.VISIBLE : View.GONE);
		}
	}
	
	@Override
	public boolean isNeedExcuteFlingExit() {
		return false;
	}
	
}
