package com.pelnevex.book.zone;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevex.book.common.image.DataPullover;
import com.pelnevex.book.common.image.DrawableLoader;
import com.pelnevex.book.common.view.PageItem;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.zone.style.BitmapDrawableCache;
import com.pelnevex.book.zone.style.StyleZoneManager;
import com.pelnevex.book.zone.style.view.StyleClickListener;
import com.pelnevex.book.zone.style.view.StyleLayout;
import com.pelnevex.netprotocol.AbstractNdFrameData;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

import htds.android.support.v4.view.ViewPager;

/**
 * One tab of the store: a style page per sub tab of the tab (or the tab's own page), the sub
 * tabs in a pager under a strip of their titles. Each page loads its URL the first time it is
 * shown (LayoutPagerAdapter), through the renderer that LayoutFactory gives for the tab's page
 * type.
 */
public class BookStoreLayout extends FrameLayout implements PageItem {

	StyleLayout[] styleLayouts;
	String[] urls;
	boolean[] loaded;
	private String[] titles;
	LayoutRenderer renderer;

	int currentPage;
	StyleLayout currentStyleLayout;
	String title;
	int position;

	PageSelectListener pageSelectListener;
	TitleChangeListener titleChangeListener;
	ReloadListener reloadListener;
	private StyleClickListener styleClickListener;
	private HashMap<String, SoftReference<Drawable>> imageCache;

	private TabInfo tabInfo;
	private ViewPager viewPager;
	private LinearLayout titleStrip;
	private boolean extendedStyle;

	public BookStoreLayout(Context context) {
		this(context, null);
	}

	public BookStoreLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTabInfo(TabInfo tab) {
		tabInfo = tab;
		ArrayList<String> pageUrls = new ArrayList<String>();
		ArrayList<String> pageTitles = new ArrayList<String>();
		ArrayList<AbstractNdFrameData.FrameTabEntity> children = tab != null ? tab.getChildList() : null;
		if (children != null && !children.isEmpty()) {
			for (AbstractNdFrameData.FrameTabEntity child : children) {
				if (child != null) {
					pageUrls.add(child.href);
					pageTitles.add(child.title);
				}
			}
		} else if (tab != null && tab.getFrameTab() != null) {
			pageUrls.add(tab.getFrameTab().href);
			pageTitles.add(tab.getFrameTab().title);
		}
		urls = pageUrls.toArray(new String[pageUrls.size()]);
		titles = pageTitles.toArray(new String[pageTitles.size()]);
		loaded = new boolean[urls.length];
		renderer = LayoutFactory.createRenderer(tab != null ? tab.getPageType() : 0);
		if (renderer == null) {
			renderer = new BasicLayoutRenderer();
		}
		buildPages();
	}

	/** Shows the titles of the sub tabs above the pages. */
	final void applyExtendedStyle() {
		extendedStyle = true;
	}

	private void buildPages() {
		removeAllViews();
		viewPager = null;
		renderer.prepareLayout(this);
		if (urls.length == 0) {
			TextView retry = new TextView(getContext());
			retry.setGravity(Gravity.CENTER);
			retry.setText(tabInfo != null ? tabInfo.getTitle() : null);
			retry.setOnClickListener(new RetryClickListener(this));
			addView(retry, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			styleLayouts = new StyleLayout[0];
			return;
		}
		styleLayouts = new StyleLayout[urls.length];
		for (int i = 0; i < urls.length; i++) {
			styleLayouts[i] = createStyleLayout();
		}
		if (currentPage >= urls.length) {
			currentPage = 0;
		}
		currentStyleLayout = styleLayouts[currentPage];
		if (urls.length == 1) {
			addView(styleLayouts[0], new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			return;
		}
		LinearLayout column = new LinearLayout(getContext());
		column.setOrientation(LinearLayout.VERTICAL);
		if (extendedStyle || urls.length > 1) {
			titleStrip = new LinearLayout(getContext());
			titleStrip.setOrientation(LinearLayout.HORIZONTAL);
			for (int i = 0; i < titles.length; i++) {
				TextView titleView = new TextView(getContext());
				titleView.setGravity(Gravity.CENTER);
				titleView.setText(titles[i]);
				int padding = ViewUtils.dipToPx(8.0F);
				titleView.setPadding(padding, padding, padding, padding);
				titleView.setOnClickListener(new SubTitleClickListener(i));
				titleStrip.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0F));
			}
			column.addView(titleStrip);
		}
		viewPager = new ViewPager(getContext());
		viewPager.setAdapter(new LayoutPagerAdapter(this));
		viewPager.setOnPageChangeListener(new LayoutPageChangeListener(this));
		column.addView(viewPager, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0F));
		addView(column, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		viewPager.setCurrentItem(currentPage);
		markTitles();
	}

	private StyleLayout createStyleLayout() {
		StyleLayout layout = new StyleLayout(getContext());
		DrawableLoader drawableLoader = new DrawableLoader();
		if (imageCache != null) {
			drawableLoader.setDrawableCache(imageCache);
		}
		layout.setDrawablePullover(drawableLoader);
		layout.setDataPullover(new DataPullover());
		layout.setStyleViewBuilder(new StyleZoneManager());
		layout.setStyleDrawableObserver(BitmapDrawableCache.getInstance());
		layout.setLayoutListener(new StyleFormCallback(this));
		if (styleClickListener != null) {
			layout.setOnStyleClickListener(styleClickListener);
		}
		return layout;
	}

	/** Opens the sub tab whose title was tapped. */
	private final class SubTitleClickListener implements View.OnClickListener {
		private final int index;

		SubTitleClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			setCurrentPage(index);
		}
	}

	private void markTitles() {
		if (titleStrip != null) {
			for (int i = 0; i < titleStrip.getChildCount(); i++) {
				titleStrip.getChildAt(i).setSelected(i == currentPage);
			}
		}
	}

	/** Loads the page shown if it was not loaded yet (a single page has no pager to do it). */
	private void loadCurrentPage() {
		if (styleLayouts != null && currentPage < styleLayouts.length && !loaded[currentPage] && viewPager == null) {
			renderer.loadUrl(styleLayouts[currentPage], urls[currentPage]);
			loaded[currentPage] = true;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		loadCurrentPage();
	}

	public final ViewPager getViewPager() {
		return viewPager;
	}

	public final int getCurrentPage() {
		return currentPage;
	}

	public final void setCurrentPage(int page) {
		if (styleLayouts == null || page < 0 || page >= styleLayouts.length) {
			return;
		}
		currentPage = page;
		currentStyleLayout = styleLayouts[page];
		if (viewPager != null) {
			viewPager.setCurrentItem(page);
		}
		markTitles();
		if (pageSelectListener != null) {
			pageSelectListener.onPageSelected(page);
		}
	}

	@Override
	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setImageCache(HashMap<String, SoftReference<Drawable>> cache) {
		imageCache = cache;
	}

	public void setOnStyleClickListener(StyleClickListener listener) {
		styleClickListener = listener;
		if (styleLayouts != null) {
			for (StyleLayout layout : styleLayouts) {
				layout.setOnStyleClickListener(listener);
			}
		}
	}

	public void setOnBookStoreListener(ReloadListener listener) {
		reloadListener = listener;
	}

	public void setOnSubPageChangeListener(PageSelectListener listener) {
		pageSelectListener = listener;
	}

	public void setOntifyTitleUpdateListner(TitleChangeListener listener, int position) {
		titleChangeListener = listener;
		this.position = position;
	}

	@Override
	public void onSelected() {
		loadCurrentPage();
		if (titleChangeListener != null && !TextUtils.isEmpty(title)) {
			titleChangeListener.onTitleChanged(title, position);
		}
	}

	final void resume() {
		if (currentStyleLayout != null) {
			currentStyleLayout.resumeStyleViews();
		}
	}

	final void pause() {
		if (currentStyleLayout != null) {
			currentStyleLayout.pauseStyleViews();
		}
	}

	final void destroy() {
		if (styleLayouts != null) {
			for (StyleLayout layout : styleLayouts) {
				layout.destroyStyleViews();
			}
		}
	}

	@Override
	public Parcelable saveState() {
		SavedState state = new SavedState();
		state.currentPage = currentPage;
		return state;
	}

	public void restoreState(Parcelable state) {
		if (state instanceof SavedState) {
			setCurrentPage(((SavedState) state).currentPage);
		}
	}

	/** The sub tab shown, kept while the tab's page is away. */
	public static class SavedState implements Parcelable {

		public static final Parcelable.Creator CREATOR = new SavedStateCreator();

		int currentPage;

		SavedState() {
		}

		SavedState(Parcel in) {
			currentPage = in.readInt();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(currentPage);
		}
	}
}
