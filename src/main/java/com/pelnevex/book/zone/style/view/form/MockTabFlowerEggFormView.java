/*
 * Builds a tappable row that pairs an icon with a caption, choosing both from the action type
 * parsed out of the form's href. onPrepareData sizes the row to 38dp and places an ImageView and a
 * TextView in a horizontal LinearLayout. Flower and egg rows show a count read with getIntData,
 * mark the icon selected and disable the row once getBoolData reports it sent. Batch and chapter
 * rows use fixed icons, and the other rows load form7.img through drawablePullover or hide the
 * icon. The row gets a FlowerEggClickListener and goes to attachContent; without a StyleForm7 and
 * non-null launchParams, attachContent receives null.
 */
package com.pelnevex.book.zone.style.view.form;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.common.BitmapUtils;
import com.pelnevex.book.common.view.ViewTextHelper;
import com.pelnevex.book.zone.ndaction.NdAction;
import com.pelnevex.netprotocol.FormEntity.StyleForm;
import com.pelnevex.netprotocol.FormEntity.StyleForm7;
import com.pelnevex.netprotocol.NdDataConst.MockType;

/**
 * “送花送蛋”模版
 * 
 */
public class MockTabFlowerEggFormView extends MockTabBaseFormView {

	public MockTabFlowerEggFormView(Context context) {
		super(context);
	}

	public MockTabFlowerEggFormView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public final<E> void onPrepareData(E entity, Bundle launchParams) {
		super.onPrepareData(entity, launchParams);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.height = (int) (TypedValue .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 38, dm) + 0.5f);
		

		View form = null;
		if(entity!=null && entity instanceof StyleForm){
			StyleForm form0 = (StyleForm)entity;
			if(form0!=null && form0 instanceof StyleForm7 && launchParams!=null){
				StyleForm7 form7 = (StyleForm7)form0;
				// Index 0, which is also the default when the key is missing, selects the
				// first-item dimension for minWidth; any other index uses the regular one.
				int index = launchParams.getInt("data_index", 0);
				DisplayMetrics dm2 = getResources().getDisplayMetrics();
				int minWidth = (int) getResources().getDimension(index==0 ? R.dimen.mock_tab_flower_egg_lpad_first : R.dimen.mock_tab_flower_egg_lpad);
				
				// This is half of the screen width left after subtracting 1dp, in integer pixels;
				// a 1080px screen at density 3.0 gives (1080 - 3) / 2 = 538.
				int right = ((dm2.widthPixels-(int) (TypedValue .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm2) + .5f))/2);

				// This 10dp value becomes the caption's left margin, and it is subtracted again
				// when estimating the room left for text.
				int padding = (int) (TypedValue .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm2) + .5f);
				
				LinearLayout grouper = new LinearLayout(getContext());
				grouper.setOrientation(LinearLayout.HORIZONTAL);
				grouper.setGravity( Gravity.CENTER );
				grouper.setBackgroundResource(R.drawable.mock_form_selector);
				
				ImageView rightPic = new ImageView(getContext());
				rightPic.setScaleType(ScaleType.FIT_XY);
				this.registerHolder(rightPic, Gravity.CENTER_VERTICAL);
					
				grouper.addView(rightPic, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				
				TextView caption = new TextView(getContext());
				caption.setTextColor(getResources().getColor(R.color.black));
				caption.setGravity(Gravity.CENTER);
				caption.setSingleLine(true);
				// Single line with an end ellipsis, so a long caption is cut off instead of
				// wrapping and growing the row.
				caption.setEllipsize(TextUtils.TruncateAt.END);
				caption.setTextSize(16);
				LinearLayout.LayoutParams captionParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				captionParams.leftMargin = padding;
				this.registerHolder(caption, 2);
				grouper.addView(caption, captionParams);
				
				
				// Becomes true only in the FLOWER and EGG cases, and is handed to the click
				// listener.
				boolean isEvent = false;
				// Any action type not listed falls to default, which loads form7.img.
				switch( NdAction.parseUserDoType(form7.href) ){ // 花蛋
				case FLOWER: {
					isEvent = true;
					// The sent flag drives both the icon's selected state and, further down,
					// whether the row accepts clicks.
					boolean isSent = getBoolData("data_has_flower");
					
					rightPic.setImageResource(R.drawable.icon_flower_selector);
					rightPic.setSelected(isSent);

					int num = getIntData("data_num_flower");
					// The string resource is formatted with the caption and the count as a string,
					// then passed through ViewTextHelper.colorNumbers before display.
					String words = getResources().getString(2131362650, form7.caption, String.valueOf(num));
					caption.setText( ViewTextHelper.colorNumbers(getContext(), words ) );
					
					// Room for text is the half-width minus minWidth, the flower icon's width and
					// the margin; e.g. 538 - 40 - 60 - 30 = 408 pixels.
					int textWidth = right - minWidth - BitmapUtils.getDrawableSize(R.drawable.icon_flower_sel).width - padding;
					
					// When the measured text reaches that room, the row's padding is cleared so
					// the caption gets the full width.
					if(caption.getPaint().measureText(caption.getText().toString()) >= textWidth){
						grouper.setPadding(0, 0, 0, 0);//把左右的padding去了
						grouper.setGravity(Gravity.CENTER);
					}
					
					grouper.setEnabled(!isSent);
					
				}break;
				// Same steps as FLOWER, but with the egg data keys, the egg icons and the egg
				// icon's width.
				case EGG: {
					isEvent = true;
					boolean isSent = getBoolData("data_has_egg");
					rightPic.setImageResource(R.drawable.icon_egg_selector);
					rightPic.setSelected(isSent);
					
					int num = getIntData("data_num_egg");

					String words = getResources().getString(2131362650, form7.caption, String.valueOf(num));
					caption.setText( ViewTextHelper.colorNumbers(getContext(), words ) );

					int textWidth = right - minWidth - BitmapUtils.getDrawableSize(R.drawable.icon_egg_sel).width - padding;
					
					if(caption.getPaint().measureText(caption.getText().toString()) >= textWidth){
						grouper.setPadding(0, 0, 0, 0);//把左右的padding去了
						grouper.setGravity(Gravity.CENTER);
					}

					grouper.setEnabled(!isSent);
					
				}break;
				// Batch and chapter rows show a plain caption, leave isEvent false and never call
				// setEnabled.
				case BATCH:
					rightPic.setImageResource(R.drawable.icon_download_selector);
					caption.setText(form7.caption);
					break;
				case CHAPTER:
					rightPic.setImageResource(R.drawable.icon_content_selector);
					caption.setText(form7.caption);
					break;
				default:
					// The icon is fetched only when a puller exists and img is non-empty, with the
					// callback given this view and the icon; otherwise it is GONE and takes no
					// room.
					if(drawablePullover!=null && !TextUtils.isEmpty(form7.img)){
						//加载图片
						drawablePullover.pullDrawable( null, form7.img, 0, new ImagePulledCallback(this, rightPic) );
					}else{
						rightPic.setVisibility(View.GONE);
					}
					caption.setText(form7.caption);
					break;
				}
				this.registerHolder(rightPic, Gravity.CENTER_VERTICAL);
				this.registerHolder(caption, 2);
				
				final LinearLayout fg = grouper;
				final ImageView fr = rightPic;
				final boolean fevent = isEvent;
				final TextView fc = caption;
				final StyleForm7 fform = form7;
				// The listener gets the row, icon, event flag, caption and form captured just
				// above.
				grouper.setOnClickListener(new FlowerEggClickListener(this, fg, fr, fevent, fc, fform));
				form = grouper;
				
			}else{
				form = null;
			}
		}
		attachContent( form, params );
	}
	
	@Override
	public final Enum<?> getStyleType() {
		return MockType.DETAIL_FLOWER_EGG;
	}
}
