/*
 * Builds a blurred background for the bookshelf list header and the tab views over it, and slides
 * it as the list scrolls. applyBlur either starts a BlurTask, which blurs a half-resolution copy
 * into blurredBitmap and splits it into strips, or, with no bitmap, paints static drawables.
 * HeaderScrollListener then calls scrollBlur to move the window cut from blurredBitmap as the
 * header scrolls. Pixel sizes are halved to match the half-resolution image, and blurredBitmap
 * falls back to the default cover whenever a blur fails or is too bright.
 */
package com.pelnevex.book.bookshelf.newbookshelf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelnevex.book.R;
import com.pelnevex.book.common.ScreenSize;
import com.pelnevex.book.systembar.TranslucentBarHelper;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.booklib.log.Logger;

/**
 * Header模糊背景显示类
 *
 */
public final class HeaderBlurView {

	/**
	 * 显示模糊Bitmap
	 */
	Bitmap blurredBitmap;

	/**
	 * Context
	 */
	private Context context;

	/**
	 * 上下文
	 */
	Activity activity;

	/**
	 * ListView Header主布局
	 */
	LinearLayout headerLayout;

	/**
	 * ListView
	 */
	ListView listView;

	/**
	 * 标题栏View
	 */
	View titleBar;

	/**
	 * 标签1View
	 */
	View tabView1;

	/**
	 * 标签2View
	 */
	View tabView2;

	/**
	 * 选中标签View
	 */
	View activeTab;

	/**
	 * 上半部View
	 */
	View topCover;

	/**
	 * 下半部View
	 */
	View bottomCover;

	/**
	 * 模糊图
	 */
	private Bitmap defaultBlur;

	/**
	 * 是否准备好
	 */
	boolean ready = false;

	/**
	 * Header是否显示
	 */
	boolean headerVisible = true;

	/**
	 * 小幅滚动时交替处理的标记
	 */
	static boolean scrollLatch = false;

	/**
	 * 哨兵步骤,9999
	 */
	static int sentinelStep = 9999;

	/**
	 * 最大滚动尺宽
	 */
	int maxScroll;
	/**
	 * 当前Header滚动偏移量
	 */
	int scrollOffset;
	/**
	 * 上次Header滚动偏移量
	 */
	int lastScrollTop;
	/**
	 * 模糊图片宽度
	 */
	int blurWidth;
	/**
	 * 模糊图片帷幕高度
	 */
	int blurHeight;
	/**
	 * 模糊图顶部偏移
	 */
	int blurTop;

	/**
	 * 构造器
	 *
	 * @param activity
	 * @param header
	 */
	public HeaderBlurView(Activity activity, LinearLayout header) {
		super();
		this.activity = activity;
		this.headerLayout = header;
		// With a null activity every view and size stays unset and no scroll listener is attached.
		if (activity != null) {
			this.context = activity.getBaseContext();

			this.scrollOffset = 0;
			this.lastScrollTop = 0;
			this.titleBar = this.activity.findViewById(R.id.bookshelf_title_bar);
			this.tabView1 = this.activity.findViewById(R.id.tab_1);
			this.tabView2 = this.activity.findViewById(R.id.tab_2);
			this.activeTab = this.tabView1;
			this.tabContainer = this.activity.findViewById(R.id.tab_container);
			this.listView = (ListView) this.activity.findViewById(R.id.bookshelf_listView);
			this.ready = false;
			this.defaultBlur = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.cover_default);
			// These sizes are halved because the blurred image is kept at half resolution; e.g. a
			// 720 px wide screen gives blurWidth 360.
			this.blurWidth = ScreenSize.current().width / 2;
			this.blurTop = ViewUtils.dipToPx(300.0F) / 2;
			this.maxScroll =  (int)context.getResources().getDimension(R.dimen.bookshelf_scroll_length)/2;
			this.blurHeight = ((int)context.getResources().getDimension(R.dimen.default_title_bar_height) + TranslucentBarHelper.getTopInset()) / 2;
			// Starts from the default cover so blurredBitmap is set before any blur finishes.
			restoreDefaultBlur();
			if (this.listView != null) {
				this.listView.setOnScrollListener(new com.pelnevex.book.bookshelf.newbookshelf.HeaderScrollListener( this));
			}

		}

	}

	/**
	 * 滚动模糊图，step为sentinelStep时按当前偏移量直接显示
	 */
	void scrollBlur(int step) {
		try {
			// Step 0 does nothing; HeaderScrollListener uses it for the skipped half of a
			// one-pixel move.
			if (this.blurredBitmap != null && step != 0) {
				if (step == sentinelStep) {
					if (this.activeTab != null) {
						// The crop starts blurHeight above blurTop, moved down by scrollOffset
						// plus 4; e.g. blurTop 300, blurHeight 60 and scrollOffset 10 give row
						// 254.
						Bitmap top = Bitmap.createBitmap(this.blurredBitmap, 0, this.blurTop - this.blurHeight + this.scrollOffset + 4, this.blurWidth, this.blurHeight);
						this.activeTab.setBackgroundDrawable(new BitmapDrawable(top));
						this.activeTab.setVisibility(View.VISIBLE);
						// With headerVisible false, the scroll listener gives the title bar the
						// header background colour.
						this.headerVisible = false;
					}
				} else {
					this.scrollOffset += step;
					// scrollOffset is held within 0..maxScroll; e.g. offset 95 plus step 10 with
					// maxScroll 100 stays at 100.
					if (this.scrollOffset >= this.maxScroll) {
						this.scrollOffset = this.maxScroll;

					}
					if (this.scrollOffset < 0) {
						this.scrollOffset = 0;

					}

					if (this.activeTab != null) {
						Bitmap top = Bitmap.createBitmap(this.blurredBitmap, 0, this.blurTop - this.blurHeight + this.scrollOffset + 4, this.blurWidth, this.blurHeight);
						this.activeTab.setBackgroundDrawable(new BitmapDrawable(top));
						this.activeTab.setVisibility(View.VISIBLE);
						this.headerVisible = false;
					}
					if (this.topCover != null) {
						this.topCover.setVisibility(View.VISIBLE);
					}
					if (this.bottomCover != null) {
						this.bottomCover.setVisibility(View.VISIBLE);
					}
				}
			}
		} catch (OutOfMemoryError e) {
			Logger.e(e);
		} catch (Exception e) {
			Logger.e(e);
		}
	}

	/**
	 * 恢复默认模糊
	 */
	void restoreDefaultBlur() {
		// Decodes the cover again only if it was dropped, then shares that one Bitmap instance as
		// blurredBitmap.
		if (this.defaultBlur == null) {
			this.defaultBlur = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.cover_default);
		}
		this.blurredBitmap = this.defaultBlur;
	}


	public void applyBlur(final Bitmap original, final View firstVisibleView) {
		try {
			// The header top is read now, so the fades below use the scroll position at the time
			// of this call.
			int topOffset = this.headerLayout.getTop();
			if (original != null) {
				new BlurTask(this, original, firstVisibleView, topOffset).execute();
			} else {
				// Without a bitmap, the same tab swap as in BlurTask runs, using static drawables
				// instead of blurred strips.
				this.topCover = findActiveTab(firstVisibleView);
				if (this.topCover != null) {
					this.topCover.setBackgroundResource(R.drawable.bookshelf_header_background_t);
					fadeTo(this.topCover, true);
				}
				this.bottomCover = findOtherTab(this.tabContainer);
				if (this.bottomCover != null) {
					this.bottomCover.setBackgroundResource(R.drawable.bookshelf_header_background_b);
					fadeTo(this.bottomCover, topOffset == 0);
				}
				if (this.tabView1 != null && this.tabView1.getVisibility() == View.VISIBLE) {
					fadeOut(this.tabView1);
					this.activeTab = this.tabView2;
				} else if (this.tabView2 != null && this.tabView2.getVisibility() == View.VISIBLE) {
					fadeOut(this.tabView2);
					this.activeTab = this.tabView1;
				}
				if (this.activeTab != null) {
					this.activeTab.setBackgroundResource(R.color.bookshelf_list_bg);
					this.headerVisible = true;
					// activeTab fades to visible only when the header has scrolled away from top
					// 0.
					fadeTo(this.activeTab, topOffset == 0 ? false : true);
				}
				this.titleBar.setBackgroundResource(this.headerVisible || topOffset == 0 ? R.color.bookshelf_list_bg : R.color.bookshelf_header_background);
				restoreDefaultBlur();
			}
		} catch (OutOfMemoryError e) {
			// Any failure falls back to the default cover and leaves the views in whatever state
			// they had reached.
			restoreDefaultBlur();
			Logger.e(e);
		} catch (Exception e) {
			restoreDefaultBlur();
			Logger.e(e);
		}
	}

	public boolean isReady() {
		return this.ready;
	}

	/**
	 * Container that findOtherTab searches for the two tab buttons.
	 */
	View tabContainer;

	/**
	 * Fades out whichever of the recent-read and new-recommend layouts is visible and returns the
	 * other one. It returns null when the view is null or neither is visible.
	 */
	View findActiveTab(View firstVisibleView) {
		if (firstVisibleView != null) {
			View recentLayout = firstVisibleView.findViewById(R.id.recent_read_layout);
			View recommendLayout = firstVisibleView.findViewById(R.id.new_recommend_layout);
			if (recentLayout != null && recentLayout.getVisibility() == View.VISIBLE) {
				fadeOut(recentLayout);
				return recommendLayout;
			} else if (recommendLayout != null && recommendLayout.getVisibility() == View.VISIBLE) {
				fadeOut(recommendLayout);
				return recentLayout;
			}
		}
		return null;
	}

	/**
	 * Does the same swap for tab_btn_1 and tab_btn_2 inside the given view.
	 */
	View findOtherTab(View firstVisibleView) {
		if (firstVisibleView != null) {
			View firstTab = firstVisibleView.findViewById(R.id.tab_btn_1);
			View secondTab = firstVisibleView.findViewById(R.id.tab_btn_2);
			if (firstTab != null && firstTab.getVisibility() == View.VISIBLE) {
				fadeOut(firstTab);
				return secondTab;
			} else if (secondTab != null && secondTab.getVisibility() == View.VISIBLE) {
				fadeOut(secondTab);
				return firstTab;
			}
		}
		return null;
	}

	void fadeTo(final View view, final boolean show) {
		if (view != null) {
			// Alpha runs from 0 to 1 when show is true, otherwise from 0 to 0, over 300 ms.
			AlphaAnimation animation = new AlphaAnimation(0, show ? 1 : 0);
			animation.setDuration(300);
			animation.setAnimationListener(new FadeToAnimationListener(this, view));
			view.startAnimation(animation);
		}
	}

	void fadeOut(final View view) {
		if (view != null) {
			AlphaAnimation animation = new AlphaAnimation(1, 0);
			animation.setDuration(300);
			animation.setAnimationListener(new FadeOutAnimationListener(this, view));
			view.startAnimation(animation);
		}
	}

}
