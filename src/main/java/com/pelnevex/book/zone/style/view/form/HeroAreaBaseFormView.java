/*
 * Abstract common parent of the hero-area form views; it only forwards the two FormView
 * constructors.
 */
package com.pelnevex.book.zone.style.view.form;

import android.content.Context;
import android.util.AttributeSet;

import com.pelnevex.book.zone.style.view.FormView;

public abstract class HeroAreaBaseFormView extends FormView {
	public HeroAreaBaseFormView(Context context) {
		super(context);
	}

	public HeroAreaBaseFormView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
