/*
 * Builds the single-hero block of a DETAIL_HERO form entity. It scans the item list for the first
 * StyleForm10 whose type is HERO and builds a frame for it. The frame holds either a red login
 * prompt, when the item has no account and no stat info, or an avatar view; a right-aligned info
 * text is added in both cases. That frame goes into a padded vertical layout, which is attached
 * whatever the input. Binding adds nothing, because all content is built while data is prepared.
 */
package com.pelnevex.book.zone.style.view.form;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.common.view.ViewTextHelper;
import com.pelnevex.book.zone.style.view.BadgeColor;
import com.pelnevex.book.zone.style.view.StyleHeroView;
import com.pelnevex.netprotocol.FormEntity;
import com.pelnevex.netprotocol.FormEntity.StyleForm;
import com.pelnevex.netprotocol.FormEntity.StyleForm10;
import com.pelnevex.netprotocol.NdDataConst;

import java.util.ArrayList;

public class HeroAreaFormView extends HeroAreaBaseFormView {

	@Override
	public final Enum<?> getStyleType() {
		return NdDataConst.HeroAreaType.HERO;
	}

	public HeroAreaFormView(Context context) {
		super(context);
	}

	public HeroAreaFormView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected final <E> void onPrepareData(E data, Bundle args) {
		super.onPrepareData(data, args);
		// Both stay null unless the entity matches, and attachContent then receives null.
		LinearLayout infoLayout = null;
		FrameLayout heroContrainer = null;
		// Content is built only for a FormEntity of style DETAIL_HERO with a non-empty item list.
		if (data != null && data instanceof FormEntity) {
			FormEntity entity = (FormEntity) data;
			if (entity != null && entity.style == NdDataConst.FormStyle.DETAIL_HERO
					&& entity.dataItemList != null && !entity.dataItemList.isEmpty()) {
				DisplayMetrics dm = getResources().getDisplayMetrics();
				infoLayout = new LinearLayout(getContext());
				infoLayout.setOrientation(LinearLayout.VERTICAL);
				infoLayout.setGravity(Gravity.CENTER_VERTICAL);
				// Converts dp to pixels and rounds by adding 0.5 before truncating. At density
				// 2.0, 13 dp gives 26 px and 15 dp gives 30 px.
				int paddingLeft = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, dm) + 0.5);
				int paddingTop = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, dm) + 0.5);
				infoLayout.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);

				ArrayList<StyleForm> itemList = entity.dataItemList;
				int formSize = itemList.size();
				// The loop stops at the first item that yields a container, so at most one hero is
				// shown even when several HERO items exist.
				for (int i = 0; i < formSize; ++i) {
					if (i < formSize) {
						StyleForm item = itemList.get(i);
						// An item that is not a StyleForm10 becomes null and is skipped like any
						// non-hero item.
						StyleForm10 form = ((item != null && item instanceof StyleForm10) ? (StyleForm10) item
								: null);
						if (form != null && form.heroAreaType == NdDataConst.HeroAreaType.HERO) {
							heroContrainer = new FrameLayout(getContext());
							// With neither an account nor stat info the block shows a login
							// prompt. The string resource is filled with an anchor to
							// ndaction:login, and HeroAreaLoginClickListener is passed to the HTML
							// helper.
							if (TextUtils.isEmpty(form.userAccount) && TextUtils.isEmpty(form.statInfo)) {
								String loginHtml = getResources().getString(R.string.hero_area_login, "<a href='ndaction:login'>", "</a>");
								TextView loginTip = new TextView(getContext());
								loginTip.setTextSize(16);
								loginTip.setTextColor(getResources().getColor(R.color.red));
								ViewTextHelper.setHtmlText(getContext(), loginTip, loginHtml, new HeroAreaLoginClickListener(this));
								FrameLayout.LayoutParams heroTextLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
										FrameLayout.LayoutParams.WRAP_CONTENT);
								heroTextLp.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
								heroContrainer.addView(loginTip, heroTextLp);
							} else {
								StyleHeroView heroIcon = new StyleHeroView(getContext());
								heroIcon.setDrawablePullover(drawablePullover);
								// The multi-hero view takes badge style and hint from heroStar;
								// this view fixes them to NONE and 0.
								heroIcon.setStyle(BadgeColor.NONE);
								heroIcon.setHint(0);
								heroIcon.setAvatarUrl(form.img);
								if (!TextUtils.isEmpty(form.userNameHref)) {
									heroIcon.setOnAvatarClickListener(new UserNameClickListener(this, form));
								}
								heroIcon.setUserAccount(form.userAccount);
								heroIcon.setFormatHello(0);
								heroIcon.setStatInfo(form.statInfo);
								heroIcon.setLevel(form.heroLevelImg, 0);
								registerHolder(heroIcon, 128);
								FrameLayout.LayoutParams heroLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
										FrameLayout.LayoutParams.WRAP_CONTENT);
								heroLp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
								heroContrainer.addView(heroIcon, heroLp);
							}
							// The right-hand info is added in both branches and anchored to the
							// frame's bottom-right corner.
							TextView rightInfo = new TextView(getContext());
							rightInfo.setTextSize(12);
							rightInfo.setTextColor(getResources().getColor(R.color.red));
							ViewTextHelper.setHtmlText(getContext(), rightInfo, form.rightInfo, null);
							FrameLayout.LayoutParams rightInfoLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
									FrameLayout.LayoutParams.WRAP_CONTENT);
							rightInfoLp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
							heroContrainer.addView(rightInfo, rightInfoLp);
						} else {
							// Clearing the container makes the check below skip this item, so the
							// loop goes on to the next one.
							heroContrainer = null;
						}
						if (heroContrainer != null) {
							infoLayout.addView(heroContrainer);
							break;
						}
					}
				}
			}
		}
		// Attachment runs for any input. A valid entity with no HERO item still attaches the empty
		// padded layout.
		FrameLayout.LayoutParams infoLayoutLp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		attachContent(infoLayout, infoLayoutLp);
	}

	@Override
	public final <E> void onBindData(E data, Bundle args) {
		super.onBindData(data, args);
	}

}
