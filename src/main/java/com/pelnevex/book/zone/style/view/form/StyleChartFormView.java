/*
 * Builds a chart-ranking block: a fixed-height row of up to three vertical bars, each with a
 * hidden, clickable count badge above it, followed by a countdown view. On each call,
 * onPrepareData builds a fresh container from a FormEntity, scales each bar and badge by the
 * entry's height percentage, and passes the result to attachContent. createCountdownView reads a
 * target time from rightText and starts a CountDownTextTimer, keeping only the latest one in
 * mCountdownTimer. The static helpers write the remaining time into two text views and ask a
 * BaseStyleActivity host to refresh.
 */
package com.pelnevex.book.zone.style.view.form;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.BaseStyleActivity;
import com.pelnevex.book.zone.style.StyleHelper;
import com.pelnevex.book.zone.style.view.FormView;
import com.pelnevex.netprotocol.FormEntity;
import com.pelnevex.netprotocol.FormEntity.StyleForm;
import com.pelnevex.netprotocol.FormEntity.StyleForm25;
import com.pelnevex.netprotocol.NdDataConst.FormStyle;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * "图表排名"栏目
 */
public class StyleChartFormView extends FormView {

	/**
	 * Fixed pixel height of the chart row and of each bar view; the vertical room a bar can fill
	 * is derived from it, so changing it rescales every bar and badge.
	 */
	private static final int chartHeight = ViewUtils.dp(185);
	
	private LinearLayout container;

	public StyleChartFormView(Context context) {
		super(context);
	}

	public StyleChartFormView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final Enum<?> getStyleType() {
		return FormStyle.CHART_TABLE;
	}

	/**
	 * Holds the single running timer; createCountdownView cancels the old one before replacing it,
	 * so rebuilding the view never leaves two timers writing to the text.
	 */
	private CountDownTextTimer mCountdownTimer;

	@Override
	protected final <E> void onPrepareData(E item, Bundle data) {
		super.onPrepareData(item, data);
		View view = null;
		if(null != item){
			if(item instanceof FormEntity){
				FormEntity form = (FormEntity)item;
				
				// the container is rebuilt on every call
				container = null;
				if(null == container){
					container = new LinearLayout(getContext());
					container.setOrientation(LinearLayout.VERTICAL);
					container.setBackgroundResource(R.color.common_white);
					container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				}
				final int margin = ViewUtils.dp(25);//left/right padding
				
				LinearLayout line = new LinearLayout(getContext());
				
				line = new LinearLayout(getContext());
				line.setOrientation(LinearLayout.HORIZONTAL);
				line.setGravity(Gravity.CENTER_HORIZONTAL);
				line.setBackgroundResource(R.color.common_white);
				line.setPadding(margin, 0, margin, 0);
				LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, chartHeight);
				line.setLayoutParams(lllp);
				
				LinearLayout.LayoutParams listRankLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
				listRankLp.weight = 1;
				LinearLayout.LayoutParams rankWeightLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
				rankWeightLp.weight = 1;
				
				// If the entity's style is not CHART_TABLE or it has no items, the row is still
				// added to the container, but it stays empty at its fixed height.
				if(null != form && form.style == FormStyle.CHART_TABLE && null != form.dataItemList && !form.dataItemList.isEmpty()){
					final int size = form.dataItemList.size();
					
					if(0 < size){
						// With exactly two bars, weighted spacers are added before, between and
						// after them, giving three equal gaps. One bar is centered by the row's
						// gravity, and three bars sit at the padded edges with one spacer between
						// each pair.
						if(2 == size){
							line.addView(new LinearLayout(getContext()), rankWeightLp);
						}
						
						final int MAX = 3;
						// Only the first three entries are drawn; any further entries are ignored.
						final int block = size>=MAX?MAX:size;
						
						final int hCount = ViewUtils.dp(55);
						final int wCount = ViewUtils.dp(75);
						final int wChart = ViewUtils.dp(35);
						final int hChart = chartHeight;
						
						final int offsetHeight = ViewUtils.dp(10);
						final int offsetBottom = ViewUtils.dp(26);
						
						final int offsetCounts = ViewUtils.dp(16);
						for(int i=0;i<block;i++){
							FrameLayout frame = new FrameLayout(getContext());
							
							StyleForm styleForm = form.dataItemList.get(i);
							
							// Entries that are not StyleForm25 add neither a bar nor a spacer.
							if(null != styleForm && styleForm instanceof StyleForm25){
								StyleForm25 rank = (StyleForm25)styleForm;
								
								//count
								FrameLayout ft = new FrameLayout(getContext());
								ft.setPadding(0, 0, 0, ViewUtils.dp(10));
								ft.setBackground(this.getResources().getDrawable(R.drawable.book_search));
								ft.setVisibility(View.INVISIBLE);
								ft.setOnClickListener(new ChartHrefClickListener(this, rank));
								
								TextView count = new TextView(getContext());
								count.setSingleLine();
								count.setText(rank.searchNum);
								count.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
								count.setTextColor(this.getResources().getColor(R.color.m_cl_006cdc));
								count.setGravity(Gravity.CENTER_VERTICAL);
								count.setCompoundDrawablesWithIntrinsicBounds(R.drawable.book_search_icon, 0, 0, 0);
								count.setCompoundDrawablePadding(ViewUtils.dp(1));
								FrameLayout.LayoutParams ftlp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
								ftlp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
								ftlp.bottomMargin = ViewUtils.dp(2);
								ft.addView(count, ftlp);

								FrameLayout.LayoutParams cllp = new FrameLayout.LayoutParams(wCount, hCount);
								cllp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
								Float hs = Float.valueOf(rank.height);
								// Vertical room for the bar height, after the badge and the two
								// offsets are taken out. For example, at density 1 this is 185 -
								// 55 - 10 - 26 = 94 px. A height of 50 then gives a bar total of
								// 47 and a badge top margin of 94 - 47 + 16 = 63, so the badge
								// rides just above the bar top.
								int h = chartHeight - hCount - offsetHeight - offsetBottom;
								int countTopMargin = (int)(h -(hs/100.0f)*h) + offsetCounts;
								cllp.topMargin = countTopMargin;
								frame.addView(ft, cllp);
								
								ViewUtils.flush();
								
								DrawImageView img = new DrawImageView(getContext());
								img.setColor(StyleHelper.parseColor(rank.color));
								img.setTotal((int)((hs/100.0f)*h));
								img.setPopViewBookName(rank.title);
								
								FrameLayout.LayoutParams crlp = new FrameLayout.LayoutParams(wChart, hChart);
								crlp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
								
								frame.addView(img, crlp);
								
								//chart
								LinearLayout.LayoutParams limglp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
								limglp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
								line.addView(frame, limglp);

								if(i<block-1){
									line.addView(new LinearLayout(getContext()), listRankLp);
								}
							}
						}
						
						if(2 == size){
							line.addView(new LinearLayout(getContext()), rankWeightLp);
						}
					}
				}

				container.addView(line);
				
				LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				llp.leftMargin = ViewUtils.dp(18);
				llp.topMargin = ViewUtils.dp(20);
				llp.bottomMargin = ViewUtils.dp(16);				
				// The countdown view sits below the chart row, with its own margins.
				View v = createCountdownView(form);
				container.addView(v, llp);
				view = container;
			}else if(item instanceof StyleForm){
				view = null;
			}
		}
			
		// view is still null when item is null or is a StyleForm, and that null is what gets
		// passed here.
		attachContent(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
	}
	
	/**
	 * The target time in rightText is read as yyyy-MM-dd HH:mm:ss in the default locale and time
	 * zone. If the time has already passed, the timer runs 30 minutes instead. If rightText is
	 * empty, or parsing fails, no timer starts and the inflated layout is returned unchanged.
	 */
	private View createCountdownView(FormEntity form) {
		View view = View.inflate(getContext(), R.layout.book_rank_titles_countdown, null);
		
		TextView minutesView = (TextView)view.findViewById(R.id.txt1);
		TextView secondsView = (TextView)view.findViewById(R.id.txt2);

		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		try {
			if(!TextUtils.isEmpty(form.rightText)){
				Date d = f.parse(form.rightText);
				long duration = d.getTime() - System.currentTimeMillis();
				if(0 >= duration){
					duration = 30*60*1000;
				}
				updateCountdownText(duration, minutesView, secondsView);
				
				if(null != mCountdownTimer){
					mCountdownTimer.cancel();
					mCountdownTimer = null;
				}
				mCountdownTimer = new CountDownTextTimer(this, duration);
				mCountdownTimer.setViews(minutesView, secondsView);
				mCountdownTimer.start();
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return view;
	}
	
	/**
	 * Delegates unchanged to updateCountdownText.
	 */
	static void updateCountdown(long timeInMillis, TextView minutesView, TextView secondsView){
		updateCountdownText(timeInMillis, minutesView, secondsView);
	}
	
	/**
	 * 更新倒计时文本显示
	 * @param timeInMillis	剩余时间，单位是毫秒
	 */
	static void updateCountdownText(final long timeInMillis, TextView minutesView, TextView secondsView){
		if(null == minutesView || null == secondsView){
			return;
		}
		if(timeInMillis > 0){
			// Whole minutes first, then the leftover whole seconds, with milliseconds dropped. For
			// example, 125500 ms gives m = 2 and s = 5, shown as 02 and 05. Minutes are not
			// wrapped at 60, so 90 minutes shows as 90.
			final long m =timeInMillis/(60*1000);
			final long s = (timeInMillis-m*60*1000)/1000;
			minutesView.setText(fixNumber(m));
			secondsView.setText(fixNumber(s));
		}else{
			minutesView.setText("00");
			secondsView.setText("00");
		}
	}
	
	/**
	 * Zero or negative values give 00, values 1 to 9 get a leading zero, and larger values are
	 * shown in full.
	 */
	private static String fixNumber(long number){
		String value = "00";
		if(0 < number){
			value = ""+number;
			if(10 > number){
				value = "0"+number;
			}
		}
		
		return value;
	}
	
	static void refreshStyleActivity(StyleChartFormView formView){
		Activity activity = formView.getHostActivity();
		// The refresh is requested only when the host is a BaseStyleActivity; any other host, or
		// none, is left as it is.
		if(null != activity && activity instanceof BaseStyleActivity){
			((BaseStyleActivity)activity).refresh(false, false, true);
		}
	}
	
}
