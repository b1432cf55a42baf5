/*
 * Runs the animation that opens a book from its shelf cover to the reader and closes it back onto
 * the cover. A single instance is kept in a static field, and static flags share the animation
 * state with the shelf and with helper listeners. Call checkOpenable (through canOpen or
 * canOpenFavorite) first, because it sets bookType, which the constructor, flipIn and flipOut
 * read. Then open measures the cover and calls prepareAnimation, which posts to a PlayerHandler on
 * the main looper. flipIn builds the overlay views and plays the opening; captureSnapshot,
 * markClosing and finishFlip lead into flipOut, which plays the same motion in reverse.
 */
package com.pelnevex.book.bookflip;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.bookread.book.BookView;
import com.pelnevex.book.bookread.format.BookFormatChecker;
import com.pelnevex.book.bookread.pdf.view.PdfViewActivity;
import com.pelnevex.book.bookread.text.TextViewerActivity;
import com.pelnevex.book.bookread.vipimage.VipImage;
import com.pelnevex.book.bookshelf.BookFileUtils;
import com.pelnevex.book.bookshelf.cover.BookItem;
import com.pelnevex.book.browser.filebrowser.FileBrowserHelper;
import com.pelnevex.book.common.ActivityStack;
import com.pelnevex.book.favorite.ChapterDatabase;
import com.pelnevex.book.favorite.data.BookmarkRecord;
import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.util.file.AssetCopier;
import com.pelnevex.booklib.log.Logger;
import com.pelnevex.booklib.parser.ndb.NdbLocationParser;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public final class BookFlipAnimator extends AnimatorListenerAdapter {
	/**
	 * Horizontal distance of 25dp that a cover is moved aside before opening. It is set once in
	 * the static block.
	 */
	private static final int edgeOffset;
	/**
	 * Set by prepareAnimation, cleared by clearAnimating, notifyOpenFinished and reset;
	 * isAnimating exposes it to callers.
	 */
	static boolean animating;
	static boolean flipping;
	public static boolean isOpen;
	/**
	 * 动画未运行时为 true
	 */
	public static boolean ready;
	/**
	 * Book kind chosen by checkOpenable: 1 for text-like formats, 2 for PDF, 3 for images.
	 */
	static int bookType;
	/**
	 * Raised by incrementPending only while an instance exists, and zeroed by open and reset;
	 * releaseIfIdle releases the singleton once it exceeds 1.
	 */
	public static int activeCount;
	public static BookFlipAnimator instance;
	public static ActionCallback listener;
	/**
	 * Reader name stored by setSharedBookName; the constructor prefers it over resolving a
	 * bookmark again.
	 */
	private static String sharedBookName;
	private Activity activity;
	private String bookId, bookPath;
	private Bitmap snapshot;
	/**
	 * 封面缩放比例
	 */
	private float coverScaleX, coverScaleY;
	/**
	 * 缩略图缩放比例
	 */
	private float thumbScaleX, thumbScaleY;
	/**
	 * Reading page shown during the flip. It is built only when no cached cover exists and
	 * bookType is 1, and whether it is null selects the animation branch in flipIn.
	 */
	private View pageView;
	/**
	 * When set, flipOut takes this view's window position as the closing target for opens that
	 * started from a lone ImageView.
	 */
	private View anchorView;
	FrameLayout coverContainer;// 封面父布局容器
	RelativeLayout parentLayout;// 封面容器的父布局
	View clickMask;// 点击屏蔽罩效果
	int[] startLocation = new int[2];// 起始位置坐标xy
	private int[] endLocation = new int[2];// 结束位置坐标xy
	/**
	 * Closing destination. flipOut may point it at the startLocation array itself, so later writes
	 * to one change both.
	 */
	private int[] targetLocation = new int[2];// 动画最终位置
	private int[] finalLocation = new int[2];// 封面层动画终点位置
	private ImageView frontImage, sourceImage = null;// 封面层,源图片封面
	private RelativeLayout flipLayout;// 翻开页及缩略图容器
	/**
	 * 是否正在打开一本书
	 */
	AtomicBoolean busy = new AtomicBoolean(false);
	/**
	 * XY清零位置
	 */
	private float originX = 0F, thumbX = 0F, originY = 0F, thumbY = 0F;
	/**
	 * Set by markClosing and cleared by flipOut and reset.
	 */
	public boolean needsRefresh = false;
	private boolean fullScreen = false;
	/**
	 * True while a slide of the cover is pending; onAnimationEnd consumes it to start flipIn
	 * exactly once.
	 */
	private boolean waitingAnimation = false;
	/**
	 * Direction of the last slide; onAnimationEnd ignores endings while it is true.
	 */
	boolean reverse = false;
	private FrameLayout overlay;
	private String coverImageKey = "defaultbookimg";
	// 封面在父布局中的位置: 0 末位, 1 首位, -1 其他
	private int coverSide = 0;
	/** 封面页边距 **/
	private int insetLeft = ViewUtils.dpToPx(1.5F), insetRight = ViewUtils
			.dpToPx(1.5F), insetTop = ViewUtils.dpToPx(2F),
			insetBottom = ViewUtils.dpToPx(2F);
	private int slideOffset = 0, oppositeOffset = 0;// 左划距离,右划距离
	private View backgroundView = null;
	/** 图片缩放比率X **/
	private float scaleFactorX = 1F;
	/** 图片缩放比率Y **/
	private float scaleFactorY = 1F;
	StateCallback hostCallback;
	/** 是否发起了关闭操作 **/
	private boolean closeRequested = false;
	/**
	 * Horizontal offset applied to the opening position; on a requested close, flipOut subtracts
	 * it again so the cover lands where it started.
	 */
	private int scrollOffset = 0;
	/**
	 * Style returned by the first BookView, reused by createPageView so the new page matches.
	 */
	private int pageIndex;
	boolean firstOpen = true;

	static {
		activeCount = 0;
		isOpen = false;
		bookType = 1;
		sharedBookName = null;
		ready = true;
		animating = false;
		flipping = false;
		edgeOffset = ViewUtils.dpToPx(25F);
	}

	private BookFlipAnimator(Activity activity, BookItem bookItem,
			BookmarkRecord bookmarkRecord) {
		this.activity = activity;
		if (bookItem != null) {
			bookId = bookItem.getTitle();
			bookPath = bookItem.getName();
			// BookItem opens supply a file path and no source, so buildCoverKey takes its "0" plus
			// file path branch when the title is empty or "0".
			coverImageKey = buildCoverKey(bookItem.getTitle(),
					bookItem.getName(), null, bookItem.getFile()
							.getAbsolutePath());
		} else if (bookmarkRecord != null) {
			bookId = bookmarkRecord.getBookId();
			// A name already stored by setSharedBookName avoids resolving the bookmark again,
			// which may open the chapter database.
			bookPath = TextUtils.isEmpty(sharedBookName) ? resolveSharedName(bookmarkRecord)
					: sharedBookName;
			coverImageKey = buildCoverKey(bookmarkRecord.getBookId(),
					bookmarkRecord.getPath(), bookmarkRecord.getSource(), null);
		}
		// With a cached cover, or for PDF and image books, no page view is built and flipIn
		// animates only the cover image.
		if (!AssetCopier.hasCover(coverImageKey) && bookType == 1) {
			BookView bookView = new BookView(activity, bookPath, bookId);
			pageView = bookView.createView(BookView.NO_STYLE, true);
			pageIndex = bookView.getStyle();
		}
		overlay = (FrameLayout) activity.findViewById(R.id.filpLayout);
	}

	static void clearAnimating() {
		animating = false;
	}

	static void clearFlipping() {
		flipping = false;
	}

	/**
	 * 获取单例模式实例
	 */
	public static BookFlipAnimator getInstance(Activity activity,
			BookItem bookItem, BookmarkRecord bookmarkRecord) {
		// The arguments are used only when no instance exists; otherwise the existing instance is
		// returned unchanged, whatever book is passed.
		if (instance == null)
			instance = new BookFlipAnimator(activity, bookItem, bookmarkRecord);
		return instance;
	}

	/**
	 * 生成封面图片的缓存键
	 */
	private static String buildCoverKey(String key, String path,
			String source, String filePath) {
		if (TextUtils.isEmpty(path)) {
			key = null;
		} else if (source == null && filePath != null) {
			if (TextUtils.isEmpty(key) || "0".equals(key))
				key = "0" + filePath;
		} else if (source != null && filePath == null) {
			if (TextUtils.isEmpty(key) || "0".equals(key))
				key = "0" + path;
		} else {
			key = "defaultbookimg";
		}
		return key;
	}

	/**
	 * 打开一本书
	 * 
	 * @param sourceView
	 *            封面容器或一张图片
	 */
	public final void open(View sourceView, boolean flag,
			StateCallback stateCallback, View backgroundView) {
		this.backgroundView = backgroundView;
		flipping = false;
		activeCount = 0;
		if (flag)
			firstOpen = false;
		if (sourceView == null)
			return;
		hostCallback = stateCallback;
		fullScreen = false;
		if (sourceView instanceof FrameLayout) {
			coverContainer = (FrameLayout) sourceView;
			sourceImage = (ImageView) coverContainer.getChildAt(0);
			// 查找可见的封面图片,计算目标位置和缩放比例
			if (coverContainer != null)
				try {
					parentLayout = (RelativeLayout) coverContainer
							.getParent();
					if (parentLayout != null) {
						// Walks the parent's children from last to first and stops at the first
						// visible FrameLayout whose first child is an ImageView. That child's
						// window position becomes the closing target, and its size over the source
						// size becomes the end scale; for example, a 90x120 visible cover over a
						// 180x240 source gives 0.5 by 0.5. When nothing matches, both keep their
						// previous values.
						int i = parentLayout
								.getChildCount();
						if (i > 0) {
							i--;
							while (i >= 0) {// 数据逐个遍历
								if (parentLayout.getChildAt(i) != null
										&& parentLayout.getChildAt(i)
												.getVisibility() == View.VISIBLE) {// 寻找可视视图
									if (parentLayout.getChildAt(i) instanceof FrameLayout) {// 查找封面容器
										View findView = ((FrameLayout) parentLayout
												.getChildAt(i))
												.getChildAt(0);
										if (findView instanceof ImageView) {// 记录目标位置坐标
											findView.getLocationInWindow(targetLocation);
											if (findView != null
													&& sourceImage != null) {
												// 获取封面视图和控件的宽高缩放X,Y比例
												float width1 = findView
														.getWidth();// 获取源位置缩放后的宽
												float height1 = findView
														.getHeight();// 获取源位置缩放后的高
												float width2 = sourceImage
														.getWidth();// 封面宽
												float height2 = sourceImage
														.getHeight();// 获取封面高
												scaleFactorX = width1
														/ width2;
												scaleFactorY = height1
														/ height2;
											}
											break;
										}
									}
								}
								i--;
							}
						}
					}
				} catch (Exception exception) {
					Logger.logException(exception);
				}
			// 根据封面在父布局中的位置确定滑动方向
			if (coverContainer != null) {
				// Records where the cover sits by comparing view ids with the parent's last and
				// first children. A cover in the middle also gets slideOffset = edgeOffset, which
				// prepareAnimation adds to the end position.
				parentLayout = (RelativeLayout) coverContainer
						.getParent();
				if (parentLayout != null) {
					int i = parentLayout
							.getChildCount();
					if (i > 0) {
						if (parentLayout
								.getChildAt(i - 1).getId() == coverContainer
								.getId())
							coverSide = 0;
						else if (parentLayout
								.getChildAt(0).getId() == coverContainer
								.getId())
							coverSide = 1;
						else {
							coverSide = -1;
							slideOffset = edgeOffset;
						}
					}
				}
			}
			prepareAnimation();
		} else {
			// Without a shelf container the closing target is a fixed point of 22dp by 304.5dp.
			// Unless the page mode is 2, fullScreen makes flipOut return to the start position
			// instead.
			if (sourceView instanceof ImageView) {
				coverContainer = null;
				sourceImage = (ImageView) sourceView;
				targetLocation[0] = ViewUtils.dpToPx(22F);
				targetLocation[1] = ViewUtils.dpToPx(304.5F);
				if (SettingManager.getInstance().getPageMode() != 2)
					fullScreen = true;
				prepareAnimation();
			}
			return;
		}
	}

	public static void setListener(ActionCallback actionListener) {
		listener = actionListener;
	}

	/**
	 * Returns true and drops the singleton only when more than one pending count was recorded;
	 * otherwise it leaves everything in place and returns false.
	 */
	public final boolean releaseIfIdle() {
		boolean released = true;
		if (activeCount > 1) {
			reset();
			instance = null;
		} else
			released = false;
		return released;
	}

	/**
	 * 计算动画起止位置及缩放比例并启动动画
	 */
	private synchronized void prepareAnimation() {
		if (!busy.get()
				&& sourceImage != null) {
			// 设置正在动画标志
			animating = true;
			// 获取封面图的起始位置
			sourceImage.getLocationInWindow(startLocation);
			// 坐标变换为动画最终位置坐标
			DisplayMetrics displaymetrics = activity.getResources()
					.getDisplayMetrics();
			int width = displaymetrics.widthPixels;
			int height = displaymetrics.heightPixels;
			endLocation[0] = startLocation[0];
			endLocation[1] = startLocation[1];
			float scaleX = 0.0F;
			float scaleY = 0.0F;
			if (coverContainer != null) {
				scaleX = (float) width / (float) sourceImage.getWidth();
				scaleY = (float) height / (float) sourceImage.getHeight();
				endLocation[0] = endLocation[0] + slideOffset;
				scrollOffset = slideOffset;
				thumbX = originX;
				thumbY = originY;
				coverScaleX = scaleX;
				coverScaleY = scaleY;
			} else {
				// Lone images have a padded border, so the vertical scales, and the horizontal
				// cover scale, divide by the size minus two insets, and the end position is moved
				// in by the insets. For example, a 240px-high image with 4px insets gives 1920 /
				// 232, about 8.28.
				scaleX = (float) width / (float) sourceImage.getWidth();
				scaleY = (float) height
						/ ((float) sourceImage.getHeight() - (float) insetTop * 2F);
				coverScaleX = (float) width
						/ ((float) sourceImage.getWidth() - (float) insetLeft
								* 2F);
				coverScaleY = (float) height
						/ ((float) sourceImage.getHeight() - (float) insetTop
								* 2F);
				endLocation[0] = endLocation[0] + insetLeft;
				endLocation[1] = endLocation[1] + insetTop;
				thumbX = originX + ViewUtils.dpToPx(1F);
				thumbY = originY
						- ViewUtils.dpToPx(10F);
			}
			thumbScaleX = scaleX / 3F;
			thumbScaleY = scaleY;
			// 设置初始位置,启动预览
			ready = false;
			// ready stays false from here until reset, marking the animation as running.
			new PlayerHandler(this, Looper.getMainLooper()).sendEmptyMessage(0);
		}
	}

	static void restoreSlide(BookFlipAnimator animator) {
		animator.slide(false);
	}

	/**
	 * Moves the cover aside by edgeOffset when away is true, and back when it is false. A cover in
	 * first position moves left, one in the middle moves right, and one in last position does not
	 * move and only starts slideBack. The offsets are passed to slideTo, which hands them to an
	 * AnimateListener.
	 */
	private void slide(boolean away) {
		if (coverContainer != null) {
			waitingAnimation = true;
			if (away) {
				slideOffset = edgeOffset;
				oppositeOffset = 0;
			} else {
				slideOffset = 0;
				oppositeOffset = edgeOffset;
			}
			switch (coverSide) {
			default:
				break;
			case 1:// 封面位于首位
				if (away)
					slideOffset = -slideOffset;
				slideTo(slideOffset, -oppositeOffset, away, true);
				break;
			case 0:// 封面位于末位,无需滑动
				waitingAnimation = false;
				slideBack();
				break;
			case -1:// 封面位于中间
				slideTo(slideOffset, oppositeOffset, away, false);
				break;
			}
		}
	}

	/**
	 * 横向移动封面容器并更新起始位置
	 */
	static void slideCover(BookFlipAnimator animator, float from, float to,
			boolean reverse) {
		animator.reverse = reverse;
		animator.animateProperty(animator.coverContainer, "translationX",
				from, to, reverse, true);
		int[] location = animator.startLocation;
		location[0] = (int) (location[0] + to);
	}

	/**
	 * 横向移动封面前面的两个视图
	 */
	static void slideNeighbours(BookFlipAnimator animator, float from,
			float to, boolean reverse) {
		if (animator.coverContainer != null) {
			animator.parentLayout = (RelativeLayout) animator.coverContainer
					.getParent();
			View[] views = new View[2];
			if (animator.parentLayout != null) {
				int count = animator.parentLayout.getChildCount();
				if (count > 3) {
					views[0] = animator.parentLayout.getChildAt(count - 2);
					views[1] = animator.parentLayout.getChildAt(count - 3);
					animator.reverse = reverse;
					float secondTo;
					float secondFrom;
					if (reverse) {
						secondTo = to;
						secondFrom = from / 2F;
					} else {
						secondTo = to / 2F;
						secondFrom = from;
					}
					animator.animateProperty(views[1], "translationX", from,
							to, reverse, false);
					animator.animateProperty(views[0], "translationX",
							secondFrom, secondTo, reverse, true);
				}
			}
		}
	}

	/**
	 * 单个属性变化
	 */
	final void animateProperty(View view, String propertyName, float from, float to,
			boolean immediate, boolean listen) {
		ObjectAnimator objectanimator = ObjectAnimator.ofFloat(view, propertyName,
				new float[] { from, to });
		objectanimator.setDuration(100L);
		if (listen) {
			objectanimator.addListener(this);
		}
		if (immediate) {
			objectanimator.start();
			objectanimator.end();
		} else {
			objectanimator.start();
		}
	}

	final void flipIn() {
		// Rebuilds the overlay contents on each open. If no cached cover can be loaded for a text
		// book, the block is left early and no views are added.
		addViews: if (overlay != null) {
			overlay.removeAllViews();// 清空动画层
			// 把需要用到的容器和书设置到活动父视图
			RelativeLayout relativeLayout = new RelativeLayout(activity);
			android.widget.FrameLayout.LayoutParams LayoutParams = new android.widget.FrameLayout.LayoutParams(
					-1, -1);
			overlay.addView(relativeLayout, LayoutParams);
			// 点击失效屏蔽罩
			clickMask = new View(activity);
			clickMask.setOnClickListener(null);
			overlay.addView(clickMask, LayoutParams);
			// 翻开页容器和封面图
			flipLayout = new RelativeLayout(activity);
			ImageView imageView = new ImageView(activity);
			frontImage = new ImageView(activity);
			// 封面图片容器设置缩放类型与封面一致
			frontImage.setScaleType(sourceImage.getScaleType());
			// 设置封面图片
			if (pageView == null)
				if (bookType == 2)
					frontImage.setBackgroundResource(R.drawable.pdf_read_cover);
				else if (bookType == 3)
					frontImage
							.setBackgroundResource(R.drawable.vipimg_read_cover);
				else {
					Bitmap coverBitmap = AssetCopier
							.loadCover(coverImageKey);
					if (coverBitmap == null)
						break addViews;
					else
						frontImage.setImageBitmap(coverBitmap);
				}

			else
				frontImage.setImageBitmap(AssetCopier.loadDefaultCover());
			// Children are added bottom to top: front cover, optional full-size page, then the
			// thumbnail container, which is drawn over the page as it swings open.
			if (coverContainer != null) {
				imageView.setScaleType(sourceImage.getScaleType());
				imageView.setImageDrawable(sourceImage.getDrawable());
				android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
						sourceImage.getWidth(), sourceImage.getHeight());
				flipLayout.addView(imageView, params);
				relativeLayout.addView(frontImage, params);
				if (pageView != null)
					relativeLayout.addView(pageView,
							new android.widget.RelativeLayout.LayoutParams(-1,
									-1));
				relativeLayout.addView(flipLayout, params);
			} else {
				// For a lone image the front cover is sized without the two borders, and the
				// thumbnail layer adds a view with the background view's background behind the
				// padded copy, so backgroundView must be non-null on this path.
				android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
						sourceImage.getWidth() - insetRight * 2,
						sourceImage.getHeight() - insetTop * 2);
				imageView.setScaleType(sourceImage.getScaleType());
				imageView.setImageDrawable(sourceImage.getDrawable());
				imageView.setPadding(insetLeft, insetTop, insetRight, insetBottom);
				android.widget.RelativeLayout.LayoutParams params2 = new android.widget.RelativeLayout.LayoutParams(
						sourceImage.getWidth(), sourceImage.getHeight());
				flipLayout.addView(imageView, params2);
				View view = new View(activity);
				view.setBackgroundDrawable(backgroundView.getBackground());
				flipLayout.addView(view, params2);
				relativeLayout.addView(frontImage, params);
				if (pageView != null)
					relativeLayout.addView(pageView,
							new android.widget.RelativeLayout.LayoutParams(-1,
									-1));
				relativeLayout.addView(flipLayout, params2);
			}
		}
		// Pivots at the top-left corner, so scaling and window-coordinate translations describe
		// the same corner.
		ViewHelper.setPivotX(frontImage, 0.0F);
		ViewHelper.setPivotY(frontImage, 0.0F);
		ViewHelper.setPivotX(flipLayout, 0.0F);
		ViewHelper.setPivotY(flipLayout, 0.0F);
		if (pageView != null) {
			ViewHelper.setPivotX(pageView, 0.0F);
			ViewHelper.setPivotY(pageView, 0.0F);
		}
		// Only covers that are not in last position are moved aside before the flip.
		if (coverSide != 0)
			slide(true);
		// A zero-length set places the page over the cover at cover size: with coverScaleX 6, the
		// page starts at scale 1/6.
		if (pageView != null) {
			AnimatorSet animSet = new AnimatorSet();
			// 阅读页缩小移动至封面位置
			animSet.playTogether(ObjectAnimator
					.ofFloat(pageView, "translationX", new float[] { originX,
							endLocation[0] }), ObjectAnimator.ofFloat(pageView,
					"translationY", new float[] { originY, endLocation[1] }), ObjectAnimator
					.ofFloat(pageView, "scaleX", new float[] { 1.0F,
							1F / coverScaleX }), ObjectAnimator.ofFloat(pageView, "scaleY",
					new float[] { 1.0F, 1F / coverScaleY }));
			animSet.setDuration(0L).start();
		}
		// Over 500ms the page and front cover grow from the cover position to full screen at the
		// origin, while the thumbnail moves to its corner and turns to -120 degrees around Y like
		// an opened cover.
		if (pageView != null) {
			AnimatorSet animatorset = new AnimatorSet();
			animatorset
					.playTogether(ObjectAnimator.ofFloat(pageView, "translationX", new float[] {
							endLocation[0], originX }), ObjectAnimator.ofFloat(pageView, "translationY",
							new float[] { endLocation[1], originY }), ObjectAnimator.ofFloat(pageView,
							"scaleX", new float[] { 1F / coverScaleX, 1.0F }),
							ObjectAnimator.ofFloat(pageView, "scaleY", new float[] { 1F / coverScaleY, 1.0F }),
							ObjectAnimator.ofFloat(frontImage, "translationX", new float[] {
									endLocation[0], originX }), ObjectAnimator.ofFloat(frontImage,
									"translationY", new float[] { endLocation[1], originY }),
							ObjectAnimator.ofFloat(frontImage, "scaleX", new float[] { 1.0F, coverScaleX }),
							ObjectAnimator.ofFloat(frontImage, "scaleY", new float[] { 1.0F, coverScaleY }),
							ObjectAnimator.ofFloat(flipLayout, "translationX", new float[] {
									startLocation[0], thumbX }), ObjectAnimator.ofFloat(flipLayout, "translationY",
									new float[] { startLocation[1], thumbY }),
							ObjectAnimator.ofFloat(flipLayout, "scaleX", new float[] { 1.0F, thumbScaleX }),
							ObjectAnimator.ofFloat(flipLayout, "scaleY", new float[] { 1.0F, thumbScaleY }),
							ObjectAnimator.ofFloat(flipLayout, "rotationY", new float[] { 0, -120F }));
			// 设置动画监听
			animatorset.addListener(new PanelAnimListener(this));
			animatorset.setDuration(500L).start();
		} else {
			AnimatorSet animSet1 = new AnimatorSet();
			animSet1.playTogether(ObjectAnimator.ofFloat(frontImage, "translationX", new float[] {
					endLocation[0], originX }), ObjectAnimator.ofFloat(frontImage, "translationY",
					new float[] { endLocation[1], originY }), ObjectAnimator.ofFloat(frontImage, "scaleX",
					new float[] { 1.0F, coverScaleX }), ObjectAnimator.ofFloat(frontImage, "scaleY",
					new float[] { 1.0F, coverScaleY }), ObjectAnimator.ofFloat(flipLayout,
					"translationX", new float[] { startLocation[0], thumbX }),
					ObjectAnimator.ofFloat(flipLayout, "translationY", new float[] {
							startLocation[1], thumbY }), ObjectAnimator.ofFloat(flipLayout, "scaleX",
							new float[] { 1.0F, thumbScaleX }), ObjectAnimator.ofFloat(flipLayout, "scaleY",
							new float[] { 1.0F, thumbScaleY }), ObjectAnimator.ofFloat(flipLayout,
									"rotationY", new float[] { 0, -120F }));
			// 设置动画监听
			animSet1.addListener(new PanelAnimListener(this));
			animSet1.setDuration(500L).start();
		}
	}

	/**
	 * Runs the closing motion only while an open is in progress. A valid snapshot is saved as the
	 * book's cached cover; otherwise a requested close returns to the start, and text books fall
	 * back to the default cover.
	 */
	private synchronized void flipOut() {
		needsRefresh = false;
		if (!busy.get())
			return;
		if (snapshot != null && !snapshot.isRecycled())
			AssetCopier.saveCover(coverImageKey, snapshot, false);
		else if (closeRequested)
			fullScreen = true;
		else if (bookType != 2 && bookType != 3)
			frontImage.setImageBitmap(AssetCopier.loadDefaultCover());
		if (bookType != 2 && bookType != 3)
			(new Thread(new FlagRunnable(this))).start();
		// For opens from a lone image, the host is told to hide unless the close was requested
		// without a usable snapshot.
		if (coverContainer == null) {
			if ((!closeRequested || snapshot != null && !snapshot.isRecycled())
					&& hostCallback != null)
				hostCallback.onHide();
			if (anchorView != null)
				anchorView.getLocationInWindow(targetLocation);
		}
		// Returning to the start makes targetLocation the same array as startLocation, so
		// subtracting scrollOffset also changes startLocation. A scale of 1 restores the source
		// size.
		if (fullScreen) {
			targetLocation = startLocation;
			if (closeRequested && coverContainer != null) {
				targetLocation[0] = targetLocation[0] - scrollOffset;
				scaleFactorX = 1.0F;
				scaleFactorY = 1.0F;
			}
		}
		finalLocation[0] = targetLocation[0];
		finalLocation[1] = targetLocation[1];
		if (coverContainer == null) {
			finalLocation[0] = finalLocation[0] + insetLeft;
			finalLocation[1] = finalLocation[1] + insetTop;
		}
		// 书页显示与否
		if (pageView != null)
			pageView.setVisibility(View.GONE);
		// Reverses the opening over 500ms, from the full-screen values back to the target position
		// and end scale.
		AnimatorSet animatorset = new AnimatorSet();
		animatorset.playTogether(ObjectAnimator.ofFloat(
				frontImage, "translationX", new float[] { originX,
						finalLocation[0] }), ObjectAnimator.ofFloat(frontImage, "translationY",
				new float[] { originY, finalLocation[1] }), ObjectAnimator.ofFloat(frontImage, "scaleX",
				new float[] { coverScaleX, scaleFactorX }), ObjectAnimator.ofFloat(frontImage,
				"scaleY", new float[] { coverScaleY, scaleFactorY }), ObjectAnimator.ofFloat(
				flipLayout, "translationX", new float[] { thumbX,
						targetLocation[0] }), ObjectAnimator.ofFloat(flipLayout, "translationY",
				new float[] { thumbY, targetLocation[1] }), ObjectAnimator.ofFloat(flipLayout, "scaleX",
				new float[] { thumbScaleX, scaleFactorX }), ObjectAnimator.ofFloat(flipLayout,
				"scaleY", new float[] { thumbScaleY, scaleFactorY }), ObjectAnimator.ofFloat(
				flipLayout, "rotationY", new float[] { -120F, 0.0F }));
		// 设置动画监听
		animatorset.addListener(new PanelAnimListener(this));
		animatorset.setDuration(500L).start();
	}

	@Override
	public final void onAnimationEnd(Animator animator) {
		// Only the first forward animation end after a slide starts flipIn, because
		// waitingAnimation is cleared before the call.
		if (!reverse && waitingAnimation) {
			waitingAnimation = false;
			flipIn();
		}
	}

	@Override
	public final void onAnimationStart(Animator animator) {

	}

	/**
	 * Returns every flag to its idle value and empties the overlay so the shelf can open another
	 * book.
	 */
	final void reset() {
		busy.set(false);
		ready = true;
		animating = false;
		flipping = false;
		isOpen = false;
		activeCount = 0;
		needsRefresh = false;
		closeRequested = false;
		if (overlay != null)
			overlay.removeAllViews();
	}

	public static void setFlipping(boolean flipping) {
		BookFlipAnimator.flipping = flipping;
	}

	public static boolean isFlipping() {
		return flipping;
	}

	/**
	 * Takes the window's drawing cache, or draws the decor view itself when no cache is available.
	 * A copy is shown on the front cover, and the snapshot is kept for flipOut to save. frontImage
	 * must already exist from flipIn.
	 */
	public final void captureSnapshot(Activity activity) {
		View decorView = activity.getWindow().getDecorView();
		if (decorView != null) {
			decorView.setDrawingCacheEnabled(true);
			snapshot = decorView.getDrawingCache();
			if (snapshot == null) // 无法缓存截图则用自定义截图
				snapshot = captureView(decorView);
			if (snapshot != null && !snapshot.isRecycled())
				try {
					Bitmap bitmap = snapshot.copy(Bitmap.Config.ARGB_4444, true);
					frontImage.setImageBitmap(bitmap);
				} catch (OutOfMemoryError outofmemoryerror) {
					Logger.logException(outofmemoryerror);
				}
		}
	}

	public final String getBookKey() {
		return coverImageKey;
	}

	/**
	 * Only a zero argument resets the state and drops the singleton.
	 */
	public final void resetIfZero(int i) {
		if (i == 0) {
			reset();
			instance = null;
		}
	}

	/**
	 * Draws the view into a bitmap of its size, shifted by the negative scroll so the visible area
	 * lands at the origin. Returns null for a null view or when memory runs out.
	 */
	public static Bitmap captureView(View view) {
		Bitmap bitmap;
		if (view != null) {
			bitmap = null;
			try {
				bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
						Bitmap.Config.ARGB_4444);
				Canvas canvas = new Canvas(bitmap);
				canvas.translate(-view.getScrollX(), -view.getScrollY());
				view.draw(canvas);
			} catch (OutOfMemoryError outofmemoryerror) {
				Logger.logException(outofmemoryerror);
			}
		} else
			bitmap = null;
		return bitmap;
	}

	/**
	 * Called before finishFlip so flipOut treats the close as requested.
	 */
	public final void markClosing() {
		closeRequested = true;
		needsRefresh = true;
	}

	/**
	 * Animates translationX from 0 to 0 over 200ms, so nothing moves; the animator only delays
	 * ViewAnimListener.
	 */
	final void slideBack() {
		ObjectAnimator animatorOverlayX = ObjectAnimator
				.ofFloat(overlay, "translationX", new float[] { 0, 0 });
		animatorOverlayX.setDuration(200L);
		animatorOverlayX.addListener(new ViewAnimListener(this));
		animatorOverlayX.start();
	}

	/**
	 * A 1ms animator that does not move the overlay; it only carries the slide parameters to
	 * AnimateListener, which runs on its events.
	 */
	private void slideTo(float from, float to, boolean orderChange,
			boolean animate) {
		ObjectAnimator animatorOverlayX = ObjectAnimator.ofFloat(overlay, "translationX",
				new float[] { 0, 0 });
		animatorOverlayX.setDuration(1L);
		animatorOverlayX
				.addListener(new AnimateListener(this, animate, from, to, orderChange));
		animatorOverlayX.start();
	}

	/**
	 * The singleton is dropped even when flipOut returns early because no open was in progress.
	 */
	public static void finishFlip() {
		if (instance != null) {
			instance.flipOut();
			instance = null;
		}
	}

	public static void incrementPending() {
		if (instance != null)
			activeCount++;
	}

	/** The open animation has ended, so the shelf takes clicks again. */
	static void notifyOpenFinished() {
		animating = false;
	}

	public static boolean isAnimating() {
		return animating;
	}

	public final void setAnchorView(View anchor) {
		anchorView = anchor;
	}

	/**
	 * Finds the first activity matching ActivityTypeFilter for the type. A PDF reader is told to
	 * show its reader, and a text reader for types other than 2 and 3 is told to show its overlay;
	 * type 3 triggers nothing.
	 */
	public static void notifyActivityType(int i) {
		BaseActivity baseActivity = ActivityStack.getInstance()
				.findActivity(new ActivityTypeFilter(i));
		if (i == 2) {
			if (baseActivity != null && (baseActivity instanceof PdfViewActivity))
				((PdfViewActivity) baseActivity).showReader();
		} else if (i == 3) {
			if (baseActivity != null && (baseActivity instanceof VipImage)
					|| baseActivity == null)
				return;
		} else {
			if (baseActivity != null && (baseActivity instanceof TextViewerActivity))
				((TextViewerActivity) baseActivity).showOverlay();
		}
	}

	public static boolean canOpen(BookItem bookItem) {
		return checkOpenable(bookItem, null);
	}
	public static boolean canOpenFavorite(BookmarkRecord bookmarkRecord) {
		return checkOpenable(null, bookmarkRecord);
	}

	/**
	 * Besides the result, this sets bookType, which later constructors read. PDF files open only
	 * when the plugin is installed, and image files never do. Unknown extensions leave bookType at
	 * 1 and return false. BookItem names are lowercased first, while bookmark paths are tested as
	 * stored.
	 */
	private static boolean checkOpenable(BookItem bookItem, BookmarkRecord bookmarkRecord) {
		boolean result = false;
		if (bookItem != null) {
			File file = bookItem.getFile();
			if (file == null)
				return false;
			if (!file.exists())
				file = new File(file.getAbsolutePath());
			String fileName = file.getName().toLowerCase(Locale.getDefault());
			bookType = 1;
			if (FileBrowserHelper.isPdf(fileName)) {
				bookType = 2;
				result = PdfViewActivity.isPdfPluginInstalled();
			} else if (FileBrowserHelper.hasSuffixFromResource(fileName,
					R.array.image_suffixs)) {
				bookType = 3;
				result = false;
			} else if (FileBrowserHelper.hasSuffixFromResource(fileName,
					R.array.text_suffixs)
					|| FileBrowserHelper.hasSuffixFromResource(fileName,
							R.array.lz_suffixs)
					|| BookFormatChecker.isSupported(fileName)) {
				bookType = 1;
				result = true;
			}
		} else if (bookmarkRecord != null) {
			String path = bookmarkRecord.getPath();
			bookType = 1;
			if (FileBrowserHelper.isPdf(path)) {
				bookType = 2;
				result = PdfViewActivity.isPdfPluginInstalled();
			} else if (FileBrowserHelper.hasSuffixFromResource(path,
					R.array.image_suffixs)) {
				bookType = 3;
				result = false;
			} else if (FileBrowserHelper.hasSuffixFromResource(path,
					R.array.text_suffixs) || FileBrowserHelper.hasSuffixFromResource(path,
							R.array.lz_suffixs) || BookFormatChecker.isSupported(path)) {
				bookType = 1;
				result = true;
			}
		}
		return result;
	}

	public final void hidePageView() {
		if (pageView != null)
			pageView.setVisibility(View.GONE);
	}

	/**
	 * Builds a fresh page with the style recorded at construction, and only when a page view
	 * exists for this book.
	 */
	public final View createPageView() {
		if (pageView != null)
			return new BookView(activity, bookPath, bookId).createView(
					pageIndex, true);
		else
			return null;
	}

	public static String getSharedBookName() {
		return sharedBookName;
	}

	/**
	 * When both arguments are given, the bookmark's resolved name wins because it is assigned
	 * last.
	 */
	public static void setSharedBookName(BookItem bookItem,
			BookmarkRecord bookmarkRecord) {
		sharedBookName = null;
		if (bookItem != null)
			sharedBookName = bookItem.getName();
		if (bookmarkRecord != null)
			sharedBookName = resolveSharedName(bookmarkRecord);
	}

	/**
	 * Resolves the file name for a bookmark. A location parsed from the path wins. Otherwise, when
	 * a source exists and there is a title or a .txt or gif path, the last path segment is
	 * replaced by the name read for the title, if any, while the chapter database is open. All
	 * other paths keep their last segment, so "dir/book.txt" gives "book.txt".
	 */
	private static String resolveSharedName(BookmarkRecord bookmarkRecord) {
		String source = bookmarkRecord.getSource();
		String path = bookmarkRecord.getPath();
		String title = bookmarkRecord.getTitle();
		NdbLocationParser locationParser = new NdbLocationParser(path);
		String textPath = null;
		if (locationParser.hasLocation() && locationParser.getLocation() != null) {
			textPath = locationParser.getLocation();
		} else if (source != null && ((title != null && !title.equals("")) || path.endsWith(".txt") || path.endsWith("gif"))) {
			textPath = path.substring(path.lastIndexOf("/") + 1);
			ChapterDatabase database = new ChapterDatabase();
			database.open();
			String fileName = ViewUtils.readFileName(title);
			if (fileName == null)
				source = "";
			else
				textPath = fileName;
			ViewUtils.removeCache(source);
			database.close();
		} else {
			if (source == null || !(path.endsWith(".ndz") || path.endsWith(".qdz"))) {
				textPath = path.substring(path.lastIndexOf("/") + 1);
			} else {
				textPath = path.substring(path.lastIndexOf("/") + 1);
				source.substring(4, source.length() - 4);
			}
		}
		return BookFileUtils.textView(textPath);
	}

}
