package com.pelnevex.book.zone.style.view.form;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pelnevex.book.zone.style.StyleHelper;
import com.pelnevex.book.zone.style.view.FormView;
import com.pelnevex.netprotocol.NdDataConst;

/**
 * 英雄榜: holds the hero area view of the data's HeroAreaType (HeroAreaFormView,
 * HeroAreaMoreFormView or HeroAreaMoreInfoFormView), built by the style view builder.
 */
public class StyleDetailHeroFormView extends FormView {

	private FormView heroView;
	private NdDataConst.HeroAreaType heroAreaType;

	public StyleDetailHeroFormView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StyleDetailHeroFormView(Context context) {
		super(context);
	}

	@Override
	public final Enum<?> getStyleType() {
		return NdDataConst.FormStyle.DETAIL_HERO;
	}

	@Override
	public final <E> void onPrepareData(E data, Bundle extras) {
		super.onPrepareData(data, extras);
		NdDataConst.HeroAreaType type = StyleHelper.getHeroAreaType(data);
		if (heroView == null || type != heroAreaType) {
			heroView = null;
			if (type != null && styleViewBuilder != null) {
				heroView = styleViewBuilder.obtainFormView(getContext(), data, type);
			}
			heroAreaType = type;
		}
		if (heroView != null) {
			heroView.setStyleView(getStyleView());
			heroView.setStyleViewBuilder(styleViewBuilder);
			heroView.setDataPullover(dataPullover);
			heroView.setDrawablePullover(drawablePullover);
			heroView.setStyleDrawableObserver(styleDrawableObserver);
			heroView.setOnStyleClickListener(onStyleClickListener);
			heroView.setOnStyleViewMoreListener(viewMoreListener);
			heroView.setOnStyleLayoutMoreListener(layoutMoreListener);
			heroView.setData(data, extras);
			registerHolder(heroView, 128);
		}
		attachContent(heroView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
	}
}
