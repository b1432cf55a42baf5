/*
 * Builds a book cover tile in code: a border frame, the cover image inset inside it, and beneath
 * them a two-line title and a one-line popularity text, both hidden until filled. The cover size
 * comes from the style's drawable or, without one, from CoverSize.sizeOf. setCoverStyle resizes
 * all four children to match. A touch on the tile presses and releases the cover image, so it
 * shows pressed state for the whole layout.
 */
package com.pelnevex.book.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelnevex.book.R;
import com.pelnevex.book.bookread.text.AutoTextView;
import com.pelnevex.book.common.ScreenSize;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.booklib.log.Logger;

public class BookCoverLayout extends RelativeLayout {

	/** 封面边框宽度 */
	public static final int coverBorder = ViewUtils.dipToPx(0.5f);
	static final ScreenSize coverSizeCache = ScreenSize.current();
	private DisplayMetrics metrics;

	private CoverSize coverStyle;
	private ImageView coverImage;
	private int coverWidth;
	private int coverHeight;
	private ImageView coverFrame; // 书籍封面外框
	AutoTextView bookNameView; // 书名
	AutoTextView hotNumsView; // 热度

	public BookCoverLayout(Context context) {
		this(context, null);
	}

	public BookCoverLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Calls the parent method directly because the local override is deprecated; children are
		// centred horizontally.
		super.setGravity(Gravity.CENTER_HORIZONTAL);

		metrics = getResources().getDisplayMetrics();

		// 书籍封面
		coverStyle = CoverSize.DEFAULT;
		coverImage = new ImageView(getContext());
		coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
		// 默认封面
		coverImage.setImageResource(R.drawable.cover_default);
		// 封面缩放背景
		Drawable coverDrawable = CoverSize.createCoverDrawable(coverStyle,
				getResources());
		// The style drawable's intrinsic size wins; the style's fixed size applies only when there
		// is no drawable.
		if (coverDrawable != null) {
			coverWidth = coverDrawable.getIntrinsicWidth();
			coverHeight = coverDrawable.getIntrinsicHeight();
			coverImage.setBackgroundDrawable(coverDrawable);
		} else {
			ScreenSize coverSize = CoverSize.sizeOf(coverStyle);
			coverWidth = coverSize.width;
			coverHeight = coverSize.height;
		}
		// 封面边框
		coverFrame = new ImageView(getContext());
		coverFrame.setBackgroundResource(R.drawable.cover_border);
		// The frame is the cover plus one border on every side; a 120x160 cover with a 1 px border
		// gives a 122x162 frame.
		LayoutParams fv = new LayoutParams(coverWidth + coverBorder * 2,
				coverHeight + coverBorder * 2);
		fv.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		addView(coverFrame, fv);
		// The title's BELOW rule points at this fixed id, so both must change together.
		coverFrame.setId(268433809);
		// 封面图片
		LayoutParams iv = new LayoutParams(coverWidth, coverHeight);
		iv.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// Offsetting left and top by the border places the image inside the frame's outline.
		iv.leftMargin = coverBorder;
		iv.topMargin = coverBorder;
		addView(coverImage, iv);

		// 书籍名称
		bookNameView = new AutoTextView(getContext());
		// 字体居中
		bookNameView.setGravity(Gravity.CENTER_HORIZONTAL);
		// 字体行数
		bookNameView.setLines(2);
		bookNameView.setMaxLines(2);
		// 字体大小
		bookNameView.setTextSize(14);
		// ...号
		bookNameView.setEllipsize(TextUtils.TruncateAt.END);
		bookNameView.setTextColor(getResources().getColor(
				R.color.widget_cover_item_textcolor_highlight));
		bookNameView.getViewTreeObserver().addOnGlobalLayoutListener(
				new TitleGravityListener(this));
		// Stays gone until setBookName gets a non-empty title.
		bookNameView.setVisibility(View.GONE);
		bookNameView.setId(268433810);
		// 布局模板
		LayoutParams lps = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// 上边距
		lps.topMargin = (int) (TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 5, metrics) + 0.5);
		// 宽
		lps.width = coverWidth + coverBorder * 2;
		lps.addRule(RelativeLayout.BELOW, 268433809);
		addView(bookNameView, lps);

		// 热度
		hotNumsView = new AutoTextView(getContext());
		hotNumsView.setGravity(Gravity.CENTER_HORIZONTAL);
		hotNumsView.setLines(1);
		hotNumsView.setMaxLines(1);
		// 热度字体大小
		hotNumsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.5f);
		hotNumsView.setEllipsize(TextUtils.TruncateAt.END);
		hotNumsView.setTextColor(getResources().getColor(
				R.color.widget_cover_item_textcolor_highlight));
		hotNumsView.getViewTreeObserver().addOnGlobalLayoutListener(
				new SubtitleGravityListener(this));
		// Stays gone until setHotNums gets a positive count.
		hotNumsView.setVisibility(View.GONE);
		// 热度宽度
		LayoutParams sLp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		sLp.topMargin = (int) (TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 5, metrics) + 0.5);
		sLp.width = coverWidth + coverBorder * 2;
		// Stacks the popularity line under the title, which sits under the frame.
		sLp.addRule(RelativeLayout.BELOW, 268433810);
		addView(hotNumsView, sLp);
	}

	/**
	 * Marked deprecated yet still delegates, so a call replaces the horizontal centring set in the
	 * constructor.
	 */
	@Deprecated
	@Override
	public void setGravity(int gravity) {
		super.setGravity(gravity);
	}

	/**
	 * 是否需要图片选择器
	 * 
	 * @param isNeedSelect
	 */
	public void setIsNeedImageSelector(boolean isNeedSelect) {
		// true restores the default placeholder; false clears the image and leaves any style
		// background.
		if (coverImage != null) {
			if (isNeedSelect) {
				coverImage.setImageResource(R.drawable.cover_default);
			} else {
				coverImage.setImageDrawable(null);
			}
		}
	}

	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);
	}

	/**
	 * Recomputes the size as the constructor does and pushes it to the image, frame, title and
	 * popularity widths; a failure is logged and the remaining steps are skipped.
	 */
	public void setCoverStyle(CoverSize size) {
		try {
			coverStyle = size;
			Drawable coverDrawable = CoverSize.createCoverDrawable(coverStyle,
					getResources());
			if (coverDrawable != null) {
				coverWidth = coverDrawable.getIntrinsicWidth();
				coverHeight = coverDrawable.getIntrinsicHeight();
				coverImage.setBackgroundDrawable(coverDrawable);
			} else {
				ScreenSize coverSize = CoverSize.sizeOf(coverStyle);
				coverWidth = coverSize.width;
				coverHeight = coverSize.height;
			}

			ViewGroup.LayoutParams lp = coverImage.getLayoutParams();
			if (lp != null) {
				lp.width = coverWidth;
				lp.height = coverHeight;
				coverImage.setLayoutParams(lp);
			}

			ViewGroup.LayoutParams frameParams = coverFrame.getLayoutParams();
			if (frameParams != null) {
				frameParams.width = coverWidth + coverBorder * 2;
				frameParams.height = coverHeight + coverBorder * 2;
				coverFrame.setLayoutParams(frameParams);
			}
			// 调整书名和热度字段宽度
			ViewGroup.LayoutParams lpt = bookNameView.getLayoutParams();
			if (lpt != null) {
				lpt.width = coverWidth + coverBorder * 2;
				bookNameView.setLayoutParams(lpt);
			}

			ViewGroup.LayoutParams lps = hotNumsView.getLayoutParams();
			if (lps != null) {
				lps.width = coverWidth + coverBorder * 2;
				hotNumsView.setLayoutParams(lps);
			}
		} catch (Throwable cause) {
			Logger.e(cause);
		}
	}

	/**
	 * 设置图像，如遇空则自动以默认
	 * 
	 * @param coverBmp
	 */
	public void setBookCover(Drawable coverBmp) {
		// The default passed in is a fresh drawable for the current style; the frame is then
		// resized from the cached cover size, not from coverBmp.
		ViewUtils.setImageOrDefault(coverImage,
				CoverSize.createCoverDrawable(coverStyle, getResources()),
				coverBmp);
		// Cast without a check, so the frame must still be laid out by this RelativeLayout.
		LayoutParams fp = (LayoutParams) coverFrame.getLayoutParams();
		fp.width = coverWidth + coverBorder * 2;
		fp.height = coverHeight + coverBorder * 2;
		coverFrame.setLayoutParams(fp);
	}

	public void setBookName(String title, boolean gone) {
		// A null or empty title hides the view: GONE frees its space, INVISIBLE keeps the two-line
		// gap.
		if (!TextUtils.isEmpty(title)) {
			bookNameView.setText(title);
			bookNameView.setVisibility(View.VISIBLE);
		} else {
			bookNameView.setVisibility(gone ? View.GONE : View.INVISIBLE);
		}
	}

	public void setBookName(String title) {
		setBookName(title, true);
	}

	public final BookCoverLayout setBookNameTopMargin(int topMargin) {
		if (bookNameView != null) {
			ViewGroup.LayoutParams layParams = bookNameView
					.getLayoutParams();
			// Only RelativeLayout params carry topMargin here; with any other params the call
			// changes nothing.
			if (layParams != null && (layParams instanceof LayoutParams)) {
				((LayoutParams) layParams).topMargin = topMargin;
				requestLayout();
			}
		}
		return this;
	}

	public final BookCoverLayout clearBookNamePadding() {
		if (bookNameView != null) {
			bookNameView.setPadding(0, 0, 0, 0);
		}
		return this;
	}

	public void setBookNameSingleLine(boolean singleLine) {
		if (bookNameView != null) {
			bookNameView.setSingleLine(singleLine);
		}
	}

	public void setBookNameTextColor(int color) {
		if (bookNameView != null) {
			bookNameView.setTextColor(color);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Masking strips pointer index bits so the comparison sees the base action.
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		if (action == MotionEvent.ACTION_DOWN) {
			if (coverImage != null) {
				coverImage.setPressed(true);
			}
		} else if (action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_CANCEL) {
			if (coverImage != null) {
				coverImage.setPressed(false);
			}
		}
		// Pressed state is only mirrored; the event is still dispatched to children as usual.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		int count = getChildCount();
		// The constructor already adds four children, so any child declared in XML pushes the
		// count over four and fails inflation.
		if (count > 4) {
			throw new IllegalArgumentException(this.getClass().getSimpleName()
					+ " Usage Error!");
		}
	}

	public void setHotNums(int Nums) {
		// A zero or negative count hides the line instead of showing a formatted number.
		if (Nums > 0) {
			hotNumsView.setText(getContext().getString(R.string.check_other_hot,
					Nums));
			hotNumsView.setVisibility(View.VISIBLE);
		} else {
			hotNumsView.setVisibility(View.GONE);
		}
	}

	public final BookCoverLayout resetHotNumsTopMargin() {
		if (hotNumsView != null) {
			ViewGroup.LayoutParams layParams = hotNumsView
					.getLayoutParams();
			if (layParams != null && (layParams instanceof LayoutParams)) {
				((LayoutParams) layParams).topMargin = 3;
				requestLayout();
			}
		}
		return this;
	}

	public void setHotNumsSingleLine(boolean singleLine) {
		if (hotNumsView != null) {
			hotNumsView.setSingleLine(singleLine);
		}
	}

	public void setHotNumsTextColor(int color) {
		if (hotNumsView != null) {
			hotNumsView.setTextColor(color);
		}
	}
}
