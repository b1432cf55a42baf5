/*
 * Builds a 41 dp tall catalog row from a StyleForm7 item. The row has a gradient background, a
 * divider line inset 11 dp on each side, and the caption centered with an arrow drawable on its
 * right. When the data is not a StyleForm7 or args is null, null is attached instead. Binding does
 * nothing, since the row is fully built while data is prepared.
 */
package com.pelnevex.book.zone.style.view.form;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.netprotocol.FormEntity.StyleForm;
import com.pelnevex.netprotocol.FormEntity.StyleForm7;
import com.pelnevex.netprotocol.NdDataConst;

public class MockCatalogFormView extends MockTabBaseFormView {
	public MockCatalogFormView(Context context) {
		super(context);
	}
	
	public MockCatalogFormView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public final Enum<?> getStyleType() {
		return NdDataConst.MockType.CATALOG;
	}

	@Override
	public final <E> void onPrepareData(E data, Bundle args) {
		super.onPrepareData(data, args);
		LinearLayout catalog = null;
		// The 41 dp height is used whether or not a row is built.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				ViewUtils.dp(41));
		if (data != null && data instanceof StyleForm) {
			StyleForm item = (StyleForm) data;
			StyleForm7 form = ((item != null && item instanceof StyleForm7) ? (StyleForm7) item : null);
			// args is checked for null here but its contents are never read in this method.
			if (form != null && args != null) {
				catalog = new LinearLayout(getContext());
				catalog.setOrientation(LinearLayout.VERTICAL);
				catalog.setBackgroundResource(R.drawable.background_gradient);
				
				LinearLayout.LayoutParams lineLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						(int) getContext().getResources().getDimension(R.dimen.line_height));
				lineLp.rightMargin = lineLp.leftMargin = ViewUtils.dp(11);
				View cutLine = new View(getContext());
				cutLine.setBackgroundResource(R.drawable.line_style1);
				catalog.addView(cutLine, lineLp);
				
				// Wraps its width and fills the row height, centered horizontally within the
				// vertical layout.
				LinearLayout.LayoutParams catalogLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				catalogLp.gravity = Gravity.CENTER;
				TextView tv = new TextView(getContext());
				tv.setGravity(Gravity.CENTER);
				int tvPadding = ViewUtils.dp(10);
				tv.setPadding(tvPadding, tvPadding, tvPadding, tvPadding);
				tv.setText(form.caption);
				tv.setTextColor(getContext().getResources().getColor(R.color.black));
				tv.setTextSize(14);
				// The arrow sits to the right of the caption, 10 dp from the text.
				tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.search_list_arrow, 0);
				tv.setCompoundDrawablePadding(tvPadding);
				catalog.addView(tv, catalogLp);
			}
		}

		// Content is attached on every call; a null catalog is passed when nothing was built.
		attachContent(catalog, lp);
	}

	@Override
	public final <E> void onBindData(E data, Bundle args) {
	}
}
