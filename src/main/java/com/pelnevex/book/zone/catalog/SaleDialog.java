/*
 * Builds two dialogs in code: a purchase confirmation with an optional sale package grid, and a
 * list dialog offering packages plus three fixed action rows. The package grid comes from
 * buildSaleSection, which returns an empty container at once. It fills that container right away
 * from SaleManager's cached data, or else asks NdActionDispatcher for an action.
 * SaleRequestCallback then pulls NdSaleData through the DataPullover, and SalePullListener caches
 * the result and calls fillSaleSection into the same container. Because that fill can land after
 * the dialog is shown, fillSaleSection refreshes the dialog's skin when it is showing.
 */
package com.pelnevex.book.zone.catalog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.bookread.text.TextViewerActivity;
import com.pelnevex.book.common.image.DataPullover;
import com.pelnevex.book.common.widget.dialog.AlertDialog2;
import com.pelnevex.book.common.widget.dialog.DialogBuilder;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.util.skin.SkinManager;
import com.pelnevex.book.zone.style.StyleZoneManager;
import com.pelnevex.book.zone.ndaction.NdActionDispatcher;
import com.pelnevex.netprotocol.NdSaleData;
import com.pelnevex.netprotocol.NdSaleData.SaleInfo;

import java.util.ArrayList;

public final class SaleDialog {
	
	/**
	 * 创建确认购买的描述部分
	 * @param price 购买按钮的文字资源, <=0 时使用默认购买文字
	 * @param hasLeague true:显示会员链接, false:不显示
	 */
	public static View createSaleDescription(Activity activity
											,String description
											,View.OnClickListener imgcallback
											,View.OnClickListener viewcallback
											,View.OnClickListener callback
											,int price
											,boolean hasLeague){
		// Stacks three parts vertically: the description, an optional league link, then one row
		// with the cancel and buy buttons.
		Resources res = activity.getResources();
		
		LinearLayout.LayoutParams llp = null;
		LinearLayout main = new LinearLayout(activity);
		main.setOrientation(LinearLayout.VERTICAL);
		//标题控件
		TextView text = new TextView(activity);
		final float fontsize2 = 15f;
		/** 文本颜色（2131165284）***/
		text.setTextSize(fontsize2);
		text.setTextColor(res.getColor(R.color.text_color_dark_gray));
		text.setLineSpacing(ViewUtils.dipToPxFloat(6f), 1f);
		// The description is parsed as HTML, so tags and entities in it are rendered rather than
		// shown literally.
		text.setText(Html.fromHtml(description));
		llp = new LinearLayout.LayoutParams(FP, WC);
		int pad = ViewUtils.dipToPx(15);
		llp.leftMargin = llp.rightMargin = pad;
		llp.topMargin = ViewUtils.dipToPx(12.5f);
		llp.bottomMargin = ViewUtils.dipToPx(6);
		main.addView(text, llp);
		
		//有会员链接部分 
		if (hasLeague) {
			text = new TextView(activity);
			text.setGravity(Gravity.CENTER_VERTICAL);
			Drawable d = res.getDrawable(R.drawable.aboutus_detail_selector);
			text.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
			text.setCompoundDrawablePadding(ViewUtils.dipToPx(3));
			/** 链接语颜色（2131165285）***/
			text.setTextColor(res.getColor(R.color.text_color_link_blue));
			text.setTextSize(fontsize2-1);
			text.setText(R.string.menu_member_league_title);
			// The link starts selected; wrapped in CheckToggleListener, its first click reports
			// false.
			text.setSelected(true);
			text.setOnClickListener(imgcallback);
			SkinManager.getInstance().applySkin(text, 64, false);
			llp = new LinearLayout.LayoutParams(WC, WC);
			llp.leftMargin = ViewUtils.dipToPx(15);
			main.addView(text, llp);
		} // if (hasLeague)
		
		//按钮部分
		LinearLayout llcontainer = new LinearLayout(activity);
		llcontainer.setOrientation(LinearLayout.HORIZONTAL);
		pad = ViewUtils.dipToPx(9.0f);
		int vpad = ViewUtils.dipToPx(15.0f);
		llcontainer.setPadding(pad, vpad, pad, vpad);
		main.addView(llcontainer, new LinearLayout.LayoutParams(FP, WC));
		
		//取消按钮
		int wm = ViewUtils.dipToPx(4.5f);
		// Both buttons share these params, so each gets weight 1 and half the row, less 4.5dp of
		// margin on each side.
		llp = new LinearLayout.LayoutParams(FP, WC);
		llp.leftMargin = llp.rightMargin = wm;
		llp.weight = 1.0f;
		text = new Button(activity);
		text.setBackgroundResource(R.drawable.btn_share_selector);
		text.setGravity(Gravity.CENTER);
		text.setEllipsize(TextUtils.TruncateAt.END);
		text.setSingleLine(true);
		text.setHeight(ViewUtils.dipToPx(39));
		text.setTextColor(res.getColor(R.color.text_color_black));
		text.setText(R.string.menu_cancel);
		text.setOnClickListener(callback);
		llcontainer.addView(text, llp);
		
		//购买按钮
		text = new Button(activity);
		text.setBackgroundResource(R.drawable.btn_buy_selector);
		text.setGravity(Gravity.CENTER);
		text.setEllipsize(TextUtils.TruncateAt.END);
		text.setSingleLine(true);
		text.setHeight(ViewUtils.dipToPx(39));
		text.setTextColor(res.getColor(R.color.text_color_white));
		// Any non-positive price uses the default buy text; a positive one goes to setText(int)
		// and is read as a string resource id.
		text.setText(price<=0?R.string.menu_buy:price);
		text.setOnClickListener(viewcallback);
		SkinManager.getInstance().applySkin(text, 8, false);
		llcontainer.addView(text, llp);
		
		return main; 
	}// > [fun]createSaleDescription
	
	private static View buildSaleSection(final Activity activity
			  ,final LinearLayout parent
			  ,final Padding padding
			  ,final int bookitempadding
			  ,final Padding pad
			  ,final int itempadding
			  ,DataPullover loader
			  ,View.OnClickListener listener
			  ,final boolean isinDialog
			  ,AlertDialog2 dialog){
			final LinearLayout llmain = new LinearLayout(activity);
			llmain.setOrientation(LinearLayout.VERTICAL);
			// Touches that reach this container itself are consumed and go no further.
			llmain.setOnTouchListener(new TouchConsumer());
			
			// With cached data the grid is built synchronously; otherwise it is requested and
			// filled later into llmain.
			if (SaleManager.getInstance().hasSaleData()) {
				final NdSaleData sale = SaleManager.getInstance().getSaleData();
				fillSaleSection(sale
									   ,activity
									   ,parent
									   ,padding
									   ,pad
									   ,isinDialog
									   ,dialog
									   ,listener
									   ,llmain);
			} else {
				//请求打包接口
				String ws = StyleZoneManager.buildReadByteAction("pandamulitywmlurl");
				ws = StyleZoneManager.replaceZoneMark(ws);
				// Without a loader or an action string no request is made, and llmain stays empty
				// for good.
				if (loader != null && !TextUtils.isEmpty(ws)) {
					NdActionDispatcher.readByte(ws, new SaleRequestCallback(loader
																		,activity
																		,parent
																		,padding
																		,bookitempadding
																		,pad
																		,itempadding
																		,isinDialog
																		,dialog
																		,listener
																		,llmain));
				}
			}
			// Returned before any asynchronous fill, so callers can place it now and the grid
			// appears inside it later.
			return llmain;
	}// > [fun] buildSaleSection
	
	static void fillSaleSection(NdSaleData sale
			   					,Activity activity
			   					,LinearLayout parent
			   					,Padding padding
			   					,Padding pad
			   					,boolean isinDialog
			   					,AlertDialog2 dialog
			   					,View.OnClickListener listener
			   					,LinearLayout llmain){
		final ArrayList<SaleInfo> sis = sale.dataList;
		// This runs before the data check, so a dialog parent becomes visible even when the grid
		// is then skipped.
		if (isinDialog && parent != null) {
			parent.setVisibility(View.VISIBLE);
		}
		// If any input is null or the list is empty, no views are built, but the skin refresh
		// below still runs.
		if (activity != null && llmain != null && padding != null &&
			pad != null && sis != null && !sis.isEmpty() && listener != null) {
			LinearLayout llcontainer = null;
			LinearLayout.LayoutParams llp = null;
			//添加到llmain中
			llcontainer = new LinearLayout(activity);
			{
				llcontainer.setOrientation(LinearLayout.VERTICAL);
				llcontainer.setGravity(Gravity.CENTER_VERTICAL);
				llcontainer.setPadding(padding.left, padding.top, padding.right, padding.bottom);
				llp = new LinearLayout.LayoutParams(FP, WC);
				llmain.addView(llcontainer, llp);
			}
			//填充本体
			Resources res = activity.getResources();
			//动态添加
			String[] paras = res.getStringArray(R.array.dlg_bookitem_description);
			{
				LinearLayout llcontainer2 = new LinearLayout(activity);
				llcontainer2.setOrientation(LinearLayout.VERTICAL);
				llcontainer2.setPadding(pad.left, pad.top, pad.right, pad.bottom);
				llp = new LinearLayout.LayoutParams(FP, WC);
				llp.gravity = Gravity.TOP;
				llcontainer.addView(llcontainer2, llp);
				//每行两个控件
				final int modcount = sis.size() % 2;
				// Rows are the ceiling of size/2: with 5 packages, modcount is 1 and rcount is 3,
				// giving six cells for five items.
				final int rcount = modcount==0?sis.size()/2:(sis.size()/2+1);
				final int count = 2;
				for (int i=0; i<rcount; i++) {
					LinearLayout llrow = new LinearLayout(activity);
					llrow.setOrientation(LinearLayout.HORIZONTAL);
					llp = new LinearLayout.LayoutParams(FP, WC);
					llp.gravity = Gravity.TOP;
					llcontainer2.addView(llrow, llp);
					
					for (int j=0; j<count; j++) {
						//该组数据是否实际
						boolean isreal = i*count+j<sis.size();
						View v = null;
						SaleInfo si = null;
						if (isreal) {
							si = sis.get(i*count+j);
						}
						if (si != null) {
							v = createSaleItemView(activity, si);
							v.setTag(si);
							v.setOnClickListener(listener);
						}
						// The filler uses discount "0" so no badge is drawn, and INVISIBLE keeps
						// its space, so the lone last package keeps half the row width.
						if (v == null) {
							//需要占位控件
							si = new SaleInfo(4, "", "0", "0", ""); 
							v = createSaleItemView(activity, si);
							v.setVisibility(View.INVISIBLE);
						}
						// Every cell has a fixed 56.5dp height, and weight 1 splits the row width
						// between the two cells.
						llp = new LinearLayout.LayoutParams(FP, ViewUtils.dipToPx(56.5f));
						llp.weight = 1.0f;
						llrow.addView(v, llp);
						//添加各个项目之间的间隔
						if (j != count-1) {
							llrow.addView(new LinearLayout(activity), new LinearLayout.LayoutParams(
										  ViewUtils.dipToPx(15.5f), WC));
						}
					}//for (j)
					// A 13dp gap follows every row, including the last.
					llcontainer2.addView(new LinearLayout(activity),  new LinearLayout.LayoutParams(
														  FP, ViewUtils.dipToPx(13)));
				}//for (i)
				{
					// Below the grid come a divider, a title and the description from paras[1], so
					// that string array needs at least two entries.
					llcontainer2 = new LinearLayout(activity);
					final Drawable d = ViewUtils.getDividerDrawable();
					llcontainer2.setBackgroundDrawable(d);
					llp = new LinearLayout.LayoutParams(FP, WC);
					llcontainer.addView(llcontainer2, llp);
					
					TextView text = new TextView(activity);
					text.setIncludeFontPadding(false);
					text.setTextColor(res.getColor(R.color.text_color_black_main));
					text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
					text.setText(res.getString(R.string.act_read006_bookset));
					llp = new LinearLayout.LayoutParams(WC, WC);
					llp.gravity = Gravity.TOP | Gravity.LEFT;
					llp.topMargin = ViewUtils.dipToPx(12);
					llcontainer.addView(text, llp);
					
					text = new TextView(activity);
					text.setIncludeFontPadding(false);
					text.setTextColor(res.getColor(R.color.text_color_black_minor));
					text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.5f);
					text.setText(paras[1]);
					llp = new LinearLayout.LayoutParams(WC, WC);
					llp.gravity = Gravity.TOP | Gravity.LEFT;
					llp.topMargin = ViewUtils.dipToPx(6);
					llcontainer.addView(text, llp);
				}
			}//填充本体 
			
			{
				llp = new LinearLayout.LayoutParams(FP, WC);
				final LinearLayout llline = new LinearLayout(activity);
				llline.setBackgroundResource(R.drawable.dlg_line_selector);
				// The closing line is hidden inside the purchase dialog and shown in the list
				// dialog.
				llline.setVisibility(isinDialog?View.GONE:View.VISIBLE);
				llmain.addView(llline, llp);
			}
		} // if (activity != null &&
		// Views added after the dialog is shown need the current skin, so it is reapplied here.
		if (dialog != null && dialog.isShowing()) {
			dialog.refreshSkin();
		}
	}// > [fun] fillSaleSection
	
	/**
	 * Each package cell is a frame holding its name label, plus a discount badge in the top-right
	 * corner when the discount string is not exactly "0".
	 */
	private static View createSaleItemView(Activity activity, NdSaleData.SaleInfo si){
		Resources res = activity.getResources();
		FrameLayout fl = new FrameLayout(activity);
		
		TextView text = new TextView(activity);
		text.setBackgroundResource(R.drawable.dlg_btnset_selector);
		text.setGravity(Gravity.CENTER);
		text.setTextColor(res.getColor(R.color.text_color_black_main));
		text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		text.setText(si.name);
		SkinManager.getInstance().applySkin(text, 8, false);
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FP, FP);
		flp.topMargin = ViewUtils.dipToPx(1);
		flp.rightMargin = ViewUtils.dipToPx(1);
		fl.addView(text, flp);
		// 有折扣时绘制折扣角标
		if (!si.discount.equals("0")) {
			ImageView iv = new ImageView(activity);
			String disstr = si.discount;
			Drawable bg = res.getDrawable(R.drawable.body_bg_mark);
			Bitmap bp = null;
			if (bg != null && bg instanceof BitmapDrawable) {
				// Canvas needs a mutable bitmap, so the resource bitmap is copied and the shared
				// drawable stays untouched.
				bp = ((BitmapDrawable)bg).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
				int width = bp.getWidth();
				int height = bp.getHeight();
				Canvas c = new Canvas(bp);
				c.save();
				// Rotating 45 degrees clockwise about the top-left corner lays the x axis along
				// the diagonal toward the bottom-right.
				c.rotate(45);
				float fts = ViewUtils.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11f);
				Paint p = new Paint();
				p.setFlags(Paint.ANTI_ALIAS_FLAG);
				p.setSubpixelText(true);
				p.setAntiAlias(true);
				p.setTextAlign(Paint.Align.CENTER);
				p.setTextSize(fts);
				p.setColor(res.getColor(R.color.bggounpasswordchar));
				// For a 40x30 bitmap the diagonal is 50, so the centred text sits at x 25, the
				// diagonal's midpoint, raised 6dp toward the top-right corner.
				float sqrx = (float) Math.sqrt(width*width*1f+height*height*1f);//斜边
				float projx = sqrx/2.0f;
				c.drawText(disstr, projx, -ViewUtils.dipToPxFloat(6), p);
				
				c.rotate(-45);
				c.save(Canvas.ALL_SAVE_FLAG);
				c.restore();
			}
			iv.setImageBitmap(bp);
			flp = new FrameLayout.LayoutParams(WC, WC);
			flp.gravity = Gravity.RIGHT | Gravity.TOP;
			fl.addView(iv, flp);
		} // if (!si.discount.equals("0"))
		
		return fl;
	}// > [fun] createSaleItemView
	
	/**
	 * Returns the given view first if it is not null; when needaction is true, three tappable rows
	 * follow, with divider views between them.
	 */
	private static ArrayList<View> createActionButtons(Activity activity
			   										  ,View view
			   										  ,boolean needaction
			   										  ,View.OnClickListener listener){
		ArrayList<View> list = new ArrayList<View>();
		//添加显示主体
		if (view != null) {
			list.add(view);
		}
		if (needaction) {
			int[] names = {R.array.menu_etcbook_settings
					,R.array.menu_bought_settings
					,R.array.menu_clear_queue_settings
			};
			int count = names.length;
			Resources res = activity.getResources();
			FrameLayout.LayoutParams flp = null;
			
			for (int i=0; i<count; i++) {
				// All rows share one listener, and the tag carries each row's index 0 to 2 in the
				// order of names.
				final ActionTag tag = new ActionTag(i);
				final String[] paras = res.getStringArray(names[i]);
				//主体
				final FrameLayout flmain = new FrameLayout(activity);
				//前景
				TextView text = new TextView(activity);
				text.setIncludeFontPadding(false);
				text.setGravity(Gravity.CENTER_VERTICAL);
				text.setBackgroundResource(R.drawable.dlg_item_selector);
				text.setTextColor(res.getColor(R.color.text_color_black_main));
				text.setTextSize(17f);
				// Each row's label is the first entry of its string array.
				text.setText(paras[0]);
				text.setPadding(ViewUtils.dipToPx(15), 0, 0, 0);
				text.setTag(tag);
				text.setOnClickListener(listener);
				SkinManager.getInstance().applySkin(text, 2, false);
				flp = new FrameLayout.LayoutParams(FP, WC);
				flp.height = ViewUtils.dipToPx(57);
				flp.gravity = Gravity.CENTER_VERTICAL|Gravity.LEFT;
				flmain.addView(text, flp);
				//箭头
				text = new TextView(activity);
				text.setBackgroundResource(R.drawable.dlg_item_arrayleft);
				// Text size 0 leaves only the arrow background visible.
				text.setTextSize(0);
				flp = new FrameLayout.LayoutParams(WC, WC);
				flp.gravity = Gravity.CENTER_VERTICAL|Gravity.RIGHT;
				flp.rightMargin = ViewUtils.dipToPx(15);
				flmain.addView(text, flp);
				
				list.add(flmain);
				/** 最后一个列表项目不需要添加间隔条 **/
				if (i != count-1) {
					final LinearLayout llline = new LinearLayout(activity);
					llline.setBackgroundResource(R.drawable.dlg_line_selector);
					list.add(llline);
				}
			}
			return list;
		}
		return list;
	} // > [fun]createActionButtons
	
	private static void addViewsToScroll(Activity activity
								,ScrollView sv
								,ArrayList<View> list){
		sv.setFadingEdgeLength(0);
		LinearLayout.LayoutParams llp = null;
		LinearLayout ll = new LinearLayout(activity);
		ll.setOrientation(LinearLayout.VERTICAL);
		// The inner layout is added before the empty check, so the scroll view always gets its one
		// child, even with no views.
		sv.addView(ll, new FrameLayout.LayoutParams(FP, WC));

		if (list == null || list.isEmpty()) {
			return;
		}
		// 按钮
		int len = list.size();
		llp = new LinearLayout.LayoutParams(FP, WC);
		for (int i = 0; i < len; i++) {
			final View v = list.get(i);
			// Null entries in the list are skipped.
			if (v != null) {
				ll.addView(v, llp);
			}
		}
		return;
	}// > [fun] addViewsToScroll

	/**
	 * 显示购买对话框
	 * @param imgcallback 会员链接点击时回调其选中状态
	 * @param viewcallback 购买按钮点击回调
	 * @param callback 取消按钮、返回键及对话框取消时的回调
	 * @param linstener 套餐项点击监听
	 * @param needimg 是否显示套餐部分
	 */
	public static AlertDialog2 showSaleDialog(Activity activity
			, String description
			, ImageResultCallback imgcallback
			, ViewCallback viewcallback
			, Callback callback
			, View.OnClickListener linstener
      		, DataPullover loader
			, boolean needimg){
		DialogBuilder builder = new DialogBuilder(activity);
		LinearLayout ll = new LinearLayout(activity);
		builder.setTitle(R.string.act_read006_bookset);
		builder.setView(ll);
		final AlertDialog2 dlg = builder.create();
		dlg.setCanceledOnTouchOutside(false);
		dlg.setCancelButton();
		
		// While sales are disabled, no package section is built, and llmain stays empty and GONE.
		boolean flag = UserStatus.isSaleDisabled();
		LinearLayout.LayoutParams llp = null;
		LinearLayout llmain = new LinearLayout(activity);
		llmain.setOrientation(LinearLayout.VERTICAL);
		// llmain is hidden until fillSaleSection gets it as the parent with isinDialog true and
		// makes it visible; on an empty or failed load, SalePullListener keeps it GONE.
		llmain.setVisibility(View.GONE);
		
		if (!flag) {
			//第一部分动作显示
			LinearLayout line = new LinearLayout(activity);
			line.setBackgroundDrawable(ViewUtils.getDividerDrawable());
			llp = new LinearLayout.LayoutParams(FP, WC);
			llp.leftMargin = llp.rightMargin = ViewUtils.dipToPx(12.5f);
			llmain.addView(line, llp);
			
			LinearLayout llinner = new LinearLayout(activity);
			llinner.setOrientation(LinearLayout.VERTICAL);
			llmain.addView(llinner, new LinearLayout.LayoutParams(FP, WC));
			
			View vaction = null;
			if (needimg) {
				int tmp1 = ViewUtils.dipToPx(12.5f);
				int tmp2 = ViewUtils.dipToPx(12);
				int tmp3 = ViewUtils.dipToPx(15.5f);
				int tmp4 = ViewUtils.dipToPx(13);
				Padding padding = new Padding(tmp1, tmp3, tmp2, tmp4);
				int tmpp = ViewUtils.dipToPx(16);
				int secondtmp = ViewUtils.dipToPx(0);
				Padding padding2 = new Padding(secondtmp, 0, secondtmp, 0);
				tmp3 = ViewUtils.dipToPx(9);
				vaction = buildSaleSection(activity, llmain, padding, tmpp, padding2, tmp3
											, loader, linstener, true, dlg);
			}//if (needimg)
			
			// With needaction false, the list holds only the package section, or nothing when
			// needimg is false.
			ArrayList<View> vlist = createActionButtons(activity, vaction, false, null);
			ScrollView sv = new ScrollView(activity);
			addViewsToScroll(activity, sv, vlist);
			sv.setBackgroundResource(R.color.bggounpasswordchar);
			llinner.addView(sv, new LinearLayout.LayoutParams(FP, WC));
		} //if (!flag)
		
		ll.setOrientation(LinearLayout.VERTICAL);
		// The link toggles its selected state and reports it; the buy and cancel buttons pass
		// their clicks on.
		View.OnClickListener icallback = new CheckToggleListener(imgcallback);
		View.OnClickListener vicallback = new ButtonClickListener(viewcallback);
		View.OnClickListener cicallback = new ClickCallbackListener(callback);
		DialogInterface.OnCancelListener dicallback = new CancelCallbackListener(callback); 

		// callback receives cancel-button clicks, dialog cancellation and, below, the release of
		// the back key.
		dlg.setOnCancelListener(dicallback);
		// Price 0 picks the default buy text, and true always shows the league link.
		ll.addView(createSaleDescription(activity, description, icallback,vicallback, cicallback
																			 ,0, true) 
				  , new LinearLayout.LayoutParams(FP, WC));
		ll.addView(llmain, new LinearLayout.LayoutParams(FP, WC));
		DialogInterface.OnKeyListener keylistener = new DismissKeyListener(callback);
		builder.setTitle(R.string.act_read006_bookset);
		dlg.setOnKeyListener(keylistener);
		// The dialog is shown only while the activity is not finishing, but it is returned either
		// way, possibly unshown.
		if (activity != null && !activity.isFinishing()) {
			// The text viewer is told a dialog is up before show is called.
			if (activity != null && activity instanceof TextViewerActivity) {
				((TextViewerActivity)activity).setDialogShowing(true);
			}
			dlg.show();
		}
		return dlg;
	}// > [func] showSaleDialog
	
	/**
	 * Shorthand size constants for the many layout params in this class.
	 */
	private static final int FP = ViewGroup.LayoutParams.FILL_PARENT;
	private static final int WC = ViewGroup.LayoutParams.WRAP_CONTENT;
	
	public static AlertDialog2 showSaleListDialog(Activity activity
											    , View.OnClickListener linstener
											    , View.OnClickListener clistener
												, DataPullover loader
												, boolean withsale){
	   /** 生成主体 **/
	   DialogBuilder builder = new DialogBuilder(activity);   
	   builder.setTitle(R.string.menu_etcbook);
	   // Cancelling, or any key event, finishes the activity when it is a TROChapterActivity.
	   builder.setOnCancelListener(new ActivityFinishCancelListener(activity));
	   builder.setOnKeyListener(new ActivityFinishKeyListener(activity));
	   ScrollView llmain = new ScrollView(activity);
	   builder.setView(llmain);
	   final AlertDialog2 dlg = builder.create();
	   dlg.setCanceledOnTouchOutside(false);
	   dlg.setCancelButton();
	   View vaction = null;
	   // Here the section has no parent and isinDialog is false, so its closing line is shown and
	   // no parent visibility changes.
	   if (withsale) {
		  int tmp1 = ViewUtils.dipToPx(12.5f);
		  int tmp2 = ViewUtils.dipToPx(12);
		  int tmp3 = ViewUtils.dipToPx(15.5f);
		  int tmp4 = ViewUtils.dipToPx(13);
		  Padding padding = new Padding(tmp1, tmp3, tmp2, tmp4);
		  int tmpp = ViewUtils.dipToPx(5);
		  int secondtmp = ViewUtils.dipToPx(0);
		  Padding padding2 = new Padding(secondtmp, 0, secondtmp, 0);
		  tmp3 = ViewUtils.dipToPx(15);
		  vaction = buildSaleSection(activity, null, padding, tmpp, padding2, tmp3
				  					 , loader, linstener, false, dlg);
	   }//if (withsale)
	   // Unlike the purchase dialog, this one adds the three action rows, all wired to clistener.
	   ArrayList<View> vlist = createActionButtons(activity, vaction, true, clistener);
	   addViewsToScroll(activity, llmain, vlist);
	   if (activity != null && !activity.isFinishing()) {
		  dlg.show();
	   }
	   return dlg;
	} // showSaleListDialog

}
