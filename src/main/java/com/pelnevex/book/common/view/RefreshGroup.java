/*
 * Wraps a scrollable child in a frame that lets the user drag past its top to reveal a hidden
 * header, or past its bottom to reveal a hidden footer, and it also holds a full-size error page.
 * Each side can trigger a refresh callback. The constructor inflates and measures the header,
 * footer and error views, and parks the first two just outside the frame with negative margins;
 * pulling scrolls the whole frame so they slide into view. onInterceptTouchEvent records the
 * gesture start and the scrollable child under the finger, and claims the gesture once it passes
 * the touch slop while that child is at its top or bottom edge. onTouchEvent then turns finger
 * movement into damped scroll offsets through pullHeaderView or pullFooterView, and on lift either
 * starts a refresh or snaps back. A refresh stays active until the caller reports completion
 * through doHeaderViewRefreshComplete or doFooterViewRefreshComplete.
 */
package com.pelnevex.book.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelnevex.book.R;

public class RefreshGroup extends FrameLayout {
	/**
	 * Values for setMode: MODE_BOTH enables both sides, MODE_DOWN only the header (downward drag),
	 * MODE_UP only the footer (upward drag) and MODE_NONE neither; see isAllowDown and isAllowUp.
	 */
	public static final int	MODE_NONE  = 0;

	public static final int	MODE_BOTH  = 1;

	public static final int	MODE_UP	 = 2;

	public static final int	MODE_DOWN  = 3;

	/**
	 * mPullState uses STATE_DOWN or STATE_UP to record which side was pulled; the header and
	 * footer states move through RESET, PULL, RELEASE and REFRESH.
	 */
	private static final int STATE_RESET   = 0;

	private static final int STATE_UP	  = 1;

	private static final int STATE_DOWN	= 2;

	private static final int STATE_PULL	= 3;

	private static final int STATE_RELEASE = 4;

	private static final int STATE_REFRESH = 5;

	/* 控件 */
	private View mTargetView;

	private LinearLayout mHeaderView;

	private ImageView mHeaderImageView;

	/**
	 * Shown in place of mHeaderImageView while refreshing; releaseHeaderView starts the animation
	 * held in its background.
	 */
	private ImageView mHeaderProgressBar;

	private TextView mHeaderTextView;

	private LinearLayout mFooterView;

	private ImageView mFooterImageView;

	private TextView mFooterTextView;

	private ProgressBar mFooterProgressBar;

	/**
	 * Added after the header and footer at full size, and visible from the start; because it is a
	 * ScrollView, findTargetView can pick it as the drag target.
	 */
	private ScrollView mErrorView;

	private ImageView mErrorImageView;

	private TextView mErrorTextView;

	/* 事件 */
	public RefreshListener		 mOnHeaderViewRefreshListener;

	private RefreshListener		 mOnFooterViewRefreshListener;

	/* 状态 */
	private int mPullState;

	/**
	 * When false, or when intercept is true, onInterceptTouchEvent skips its gesture tracking and
	 * records no start point.
	 */
	private boolean refreshEnable = true;

	private boolean intercept = false;

	/**
	 * Starts as MODE_NONE, so neither side can be pulled until setMode is called.
	 */
	private int mode;

	/* 数据 */

	private Rect				   mRect;

	/**
	 * Finger position the current drag is measured from; it is reset on ACTION_DOWN and moved
	 * forward whenever a move falls back to normal scrolling or a refresh completes.
	 */
	private MotionEvent			mLastMotion;

	/**
	 * Copy of the latest handled move, used by resetHeaderView and resetFooterView to rebase
	 * mLastMotion to where the finger is now.
	 */
	private MotionEvent			mLastMotionTemp;

	/**
	 * Scroll offset at the moment the baseline was taken; subtracting it from the finger travel
	 * lets a drag continue from an already open header or footer.
	 */
	private int					mLastScrollY;

	private int					mFooterViewHeight;

	private int					mHeaderViewHeight;

	private int					mHeaderViewState;

	private int					mFooterViewState;

	/**
	 * Minimum finger travel before onInterceptTouchEvent takes over a move.
	 */
	private int					mTouchSlop;

	private String				 mHeaderViewPullToRefreshText;

	private String				 mHeaderViewReleaseToRefreshText;

	private String				 mHeaderViewRefreshingText;

	private String				 mFooterViewPullToRefreshText;

	private String				 mFooterViewReleaseToRefreshText;

	private String				 mFooterViewRefreshingText;

	private String				 mErrorViewNoneText;

	/**
	 * The Up rotation turns the footer arrow to -180 degrees when the pull passes the release
	 * point, and the Down rotation turns it back; fillAfter keeps the final angle.
	 */
	private Animation			  mFooterImageViewAnimationUp;

	private Animation			  mFooterImageViewAnimationDown;

	/**
	 * Receives the scroll change on each move handled by onTouchEvent, and (0, true) when the
	 * gesture ends.
	 */
	private BlurCoverListener onBlurBookCoverListener;

	public RefreshGroup(Context context) {
		this(context, null);
	}

	public RefreshGroup(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RefreshGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initView(context);
	}

	private void initView(Context context) {

		mode = MODE_NONE;

		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		mPullState = STATE_RESET;

		mRect = new Rect();

		initHeaderView(context);

		initFooterView(context);

		initErrorView(context);

		// Header, footer, then error view: the error view draws above the other two. Children
		// declared in XML are added only after this constructor returns.
		addHeaderView();

		addFooterView();

		addErrorView();
	}

	private void initHeaderView(Context context) {
		mHeaderViewState = STATE_RESET;

		mHeaderViewPullToRefreshText = context
				.getString(R.string.refresh_header_other_pull_to_refresh);

		mHeaderViewReleaseToRefreshText = context
				.getString(R.string.refresh_header_other_release_to_refresh);

		mHeaderViewRefreshingText = context
				.getString(R.string.refresh_header_other_refreshing);

		mHeaderView = (LinearLayout) View.inflate(context,
				R.layout.common_refresh_header, null);

		mHeaderImageView = (ImageView) mHeaderView
				.findViewById(R.id.common_refresh_header_imageview);

		mHeaderImageView.setVisibility(View.VISIBLE);

		mHeaderProgressBar = (ImageView) mHeaderView
				.findViewById(R.id.common_refresh_header_progressbar);

		mHeaderProgressBar.setVisibility(View.GONE);

		mHeaderTextView = (TextView) mHeaderView
				.findViewById(R.id.common_refresh_header_textview);

		mHeaderTextView.setText(mHeaderViewPullToRefreshText);
	}

	private void initFooterView(Context context) {
		mFooterViewState = STATE_RESET;

		mFooterImageViewAnimationDown = new RotateAnimation(-180, 0,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		mFooterImageViewAnimationDown.setInterpolator(new LinearInterpolator());
		mFooterImageViewAnimationDown.setDuration(300);
		mFooterImageViewAnimationDown.setFillAfter(true);

		mFooterImageViewAnimationUp = new RotateAnimation(0, -180,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		mFooterImageViewAnimationUp.setInterpolator(new LinearInterpolator());
		mFooterImageViewAnimationUp.setDuration(300);
		mFooterImageViewAnimationUp.setFillAfter(true);

		mFooterViewPullToRefreshText = context
				.getString(R.string.refresh_footer_other_pull_to_refresh);

		mFooterViewReleaseToRefreshText = context
				.getString(R.string.refresh_footer_other_release_to_refresh);

		mFooterViewRefreshingText = context
				.getString(R.string.refresh_footer_other_refreshing);

		mFooterView = (LinearLayout) View.inflate(context,
				R.layout.common_refresh_footer, null);

		mFooterImageView = (ImageView) mFooterView
				.findViewById(R.id.common_refresh_footer_imageview);

		mFooterImageView.setVisibility(View.VISIBLE);

		mFooterProgressBar = (ProgressBar) mFooterView
				.findViewById(R.id.common_refresh_footer_progressbar);

		mFooterProgressBar.setVisibility(View.GONE);

		mFooterTextView = (TextView) mFooterView
				.findViewById(R.id.common_refresh_footer_textview);

		mFooterTextView.setText(mFooterViewPullToRefreshText);

	}

	private void initErrorView(Context context) {
		mErrorViewNoneText = context
				.getString(R.string.refresh_error_none_text);

		mErrorView = (ScrollView) View.inflate(context,
				R.layout.common_refresh_error, null);

		mErrorView.setVisibility(View.VISIBLE);

		mErrorImageView = (ImageView) mErrorView
				.findViewById(R.id.common_refresh_error_imageview);

		mErrorImageView.setImageResource(R.drawable.ic_error_none);

		mErrorTextView = (TextView) mErrorView
				.findViewById(R.id.common_refresh_error_textview);
	}

	/**
	 * Measures a view before this frame is laid out, so its height can be read at construction. A
	 * positive fixed height is measured exactly; wrap or match heights get an unbounded spec, so
	 * the view reports its natural height. A view without layout params is treated as full width
	 * and wrap-content height.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec = getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	private void addHeaderView() {
		measureView(mHeaderView);
		// This height is both the pull distance needed to reach the release state and the offset
		// held while refreshing.
		mHeaderViewHeight = mHeaderView.getMeasuredHeight();

		FrameLayout.LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, mHeaderViewHeight);
		params.gravity = Gravity.TOP;
		// A negative top margin equal to its height parks the header just above the visible area;
		// scrolling the frame to -height brings it fully into view.
		params.topMargin = -mHeaderViewHeight;

		addView(mHeaderView, params);
	}

	private void addFooterView() {
		measureView(mFooterView);
		mFooterViewHeight = mFooterView.getMeasuredHeight();

		FrameLayout.LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, mFooterViewHeight);
		params.gravity = Gravity.BOTTOM;
		// Mirror of the header: parked just below the bottom edge, and revealed by scrolling to
		// +height.
		params.bottomMargin = -mFooterViewHeight;

		addView(mFooterView, params);
	}

    public void removeFooterView(){
        if(mFooterView != null){
            removeView(mFooterView);
        }
        // With the height at zero, the mFooterViewHeight > 0 check in onTouchEvent keeps a lift
        // from starting a footer refresh.
        mFooterViewHeight = 0;
        mFooterViewState = STATE_RESET;

    }
    public void removeHeaderView(){
        if(null != mHeaderView){
            removeView(mHeaderView);
        }
        // Same effect for the header: a lift no longer reaches releaseHeaderView.
        mHeaderViewHeight = 0;
        mHeaderViewState = STATE_RESET;
    }

	private void addErrorView() {
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		addView(mErrorView, params);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	private void checkViewLegal() {
	}

	/**
	 * Walks the direct children from last to first, so later-added views are checked first. It
	 * returns the first one under the touch point that is an AdapterView, ScrollView or WebView;
	 * nested views are not searched, and hidden children are skipped unless they are still
	 * animating. A null result makes both edge checks false, so no pull can start.
	 */
	private View findTargetView(ViewGroup viewGroup, MotionEvent ev) {
		float x = ev.getX();
		float y = ev.getY();

		// Hit rects are in the parent's content coordinates, so the frame's own scroll is added to
		// the touch point. Example: a touch at y=50 while scrolled to -80 gives y=-30.
		float tempX = x + viewGroup.getScrollX();
		float tempY = y + viewGroup.getScrollY();

		Rect hitRect = mRect;
		int count = viewGroup.getChildCount();
		for (int i = (count - 1); i >= 0; i--) {
			View view = viewGroup.getChildAt(i);
			if (view == null) {
				continue;
			}

			if (view.getVisibility() != View.VISIBLE
					&& view.getAnimation() == null) {
				continue;
			}

			view.getHitRect(hitRect);
			if (hitRect.contains((int) tempX, (int) tempY)) {
				if (view instanceof AdapterView || view instanceof ScrollView
						|| view instanceof WebView) {
					return view;
				}
			}
		}

		return null;
	}

	/**
	 * True when the content cannot scroll further up. For a list, item 0 must be the first visible
	 * item and its top must not be cut off; for a ScrollView or WebView, the scroll must be zero
	 * or less. Null or any other view type gives false.
	 */
	private boolean isTargetViewOnTop(View targetView) {
		if (targetView != null) {
			if (targetView instanceof AdapterView) {

				AdapterView<?> adapterView = (AdapterView<?>) targetView;

				int position = adapterView.getFirstVisiblePosition();

				return position == 0 && (adapterView.getChildAt(position) == null || adapterView.getChildAt(position).getTop() >= 0);

			} else if (targetView instanceof ScrollView) {
				return (targetView).getScrollY() <= 0;
			} else if (targetView instanceof WebView) {
				return (targetView).getScrollY() <= 0;
			}
		}

		return false;
	}

	/**
	 * True when the content cannot scroll further down. A list must show its last adapter item
	 * with that row's bottom within this frame's height. A ScrollView compares its child's height
	 * with the visible height plus scroll, and a ScrollView with no child counts as at the bottom.
	 */
	private boolean isTargetViewOnBottom(View targetView) {
		if (targetView != null) {
			if (targetView instanceof AdapterView) {

				AdapterView<?> adapterView = (AdapterView<?>) targetView;

				int position = adapterView.getLastVisiblePosition();

				View lastChild = adapterView.getChildAt(adapterView.getChildCount() - 1);

				return position == (adapterView.getCount() - 1) && (lastChild == null || lastChild.getBottom() <= getHeight());

			} else if (targetView instanceof ScrollView) {
				ScrollView scrollView = (ScrollView) targetView;
				View rltScrollViewChilid = scrollView.getChildAt(0);
				return rltScrollViewChilid == null || rltScrollViewChilid.getMeasuredHeight() <= getHeight() + scrollView.getScrollY();
			} else if (targetView instanceof WebView) {
				WebView webView = (WebView) targetView;
				// Content height is scaled before comparing. Example: content 1000 at scale 2.0 is
				// 2000 px; a view 800 px high scrolled by 1200 reaches 2000, so it is at the
				// bottom.
				return webView.getContentHeight() * webView.getScale() <= webView.getHeight() + webView.getScrollY();
			}
		}

		return false;
	}

	/**
	 * Gates header pulls (downward drags) and refuses them while the footer is refreshing.
	 */
	private boolean isAllowDown() {
		return (mode == MODE_BOTH || mode == MODE_DOWN)
				&& mFooterViewState != STATE_REFRESH;
	}

	/**
	 * Gates footer pulls (upward drags) and refuses them while the header is refreshing.
	 */
	private boolean isAllowUp() {
		return (mode == MODE_BOTH || mode == MODE_UP)
				&& mHeaderViewState != STATE_REFRESH;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		boolean handled;

		switch (ev.getAction()) {

		// A lift or cancel ends the pull: the cover listener gets (0, true), then the side pulled
		// last decides between refreshing and snapping back.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:

			if(onBlurBookCoverListener != null){
				onBlurBookCoverListener.onCoverScroll(0, true);
			}

			// mPullState is set only by the pull methods, so it names the side of the most recent
			// pull.
			if (mPullState == STATE_DOWN) {
				if (mHeaderViewState != STATE_REFRESH) {
					// Not yet refreshing: a pull that reached the full header height starts a
					// refresh, and a shorter one springs back to zero. The height check keeps a
					// removed header from refreshing.
					if (Math.abs(getScrollY()) >= mHeaderViewHeight && mHeaderViewHeight > 0) {
						releaseHeaderView();
					} else {
						scrollTo(0, 0);
						if (mOnHeaderViewRefreshListener != null) {
							mOnHeaderViewRefreshListener.onScrollChanged(0);
						}
					}
				} else {
					// Already refreshing: a pull deeper than the header is brought back to exactly
					// the header height, and a shallower one is left where it is.
					if (Math.abs(getScrollY()) >= mHeaderViewHeight) {
						scrollTo(0, -mHeaderViewHeight);
						if (mOnHeaderViewRefreshListener != null) {
							mOnHeaderViewRefreshListener.onScrollChanged(-mHeaderViewHeight);
						}
					}
				}
			} else if (mPullState == STATE_UP) {
				// Same rules for the footer, with positive scroll offsets.
				if (mFooterViewState != STATE_REFRESH) {
					if (Math.abs(getScrollY()) >= mFooterViewHeight && mFooterViewHeight > 0) {
						releaseFooterView();
					} else {
						scrollTo(0, 0);
						if (mOnFooterViewRefreshListener != null) {
							mOnFooterViewRefreshListener.onScrollChanged(0);
						}
					}
				} else {
					if (Math.abs(getScrollY()) >= mFooterViewHeight) {
						scrollTo(0, mFooterViewHeight);
						if (mOnFooterViewRefreshListener != null) {
							mOnFooterViewRefreshListener.onScrollChanged(mFooterViewHeight);
						}
					}
				}
			}

			handled = super.onTouchEvent(ev);
			break;

		case MotionEvent.ACTION_MOVE:

			// Kept so that a refresh completing mid-drag can rebase the start point to this event.
			mLastMotionTemp = MotionEvent.obtain(ev);

			// Finger travel since the baseline, minus the scroll at that time, so the pull resumes
			// from the current offset; a positive value means the finger moved down. Example: the
			// header is refreshing at scroll -100 and the finger then moves 60 px down, so dy = 60
			// + 100 = 160.
			int dy = ((int) ev.getY()) - ((int) mLastMotion.getY()) - mLastScrollY;

			if(onBlurBookCoverListener != null){
				onBlurBookCoverListener.onCoverScroll(getScrollY() - mLastScrollY, false);
			}

			if (dy > 0) {

				if (isAllowDown() && isTargetViewOnTop(mTargetView)) {
					pullHeaderView(dy);
					handled = true;
				} else {

					// Not pullable: the frame scrolls back to zero and this event becomes the new
					// baseline, so a later pull starts from zero instead of jumping.
					scrollTo(0, 0);

					if (mOnHeaderViewRefreshListener != null) {
						mOnHeaderViewRefreshListener.onScrollChanged(0);
					}
					mLastMotion = MotionEvent.obtain(ev);

					mLastScrollY = getScrollY();

					handled = super.onTouchEvent(ev);
				}

			} else if (dy < 0) {

				// Negative dy pulls the footer when allowed and when the target is at its bottom;
				// otherwise the same rebase as above applies.
				if (isAllowUp() && isTargetViewOnBottom(mTargetView)) {
					pullFooterView(dy);
					handled = true;
				} else {

					scrollTo(0, 0);

					if (mOnFooterViewRefreshListener != null) {
						mOnFooterViewRefreshListener.onScrollChanged(0);
					}
					mLastMotion = MotionEvent.obtain(ev);

					mLastScrollY = getScrollY();

					handled = super.onTouchEvent(ev);
				}
			}else{
				// A dy of zero goes to the frame's default handling.
				handled = super.onTouchEvent(ev);
			}

			break;

		default:
			handled = super.onTouchEvent(ev);
			break;

		}
		return handled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercepted;

		// When refreshEnable is false or intercept is true, all of the tracking below is skipped.
		if(refreshEnable && !intercept){
			switch (ev.getAction()) {

			case MotionEvent.ACTION_DOWN:

				// Each new gesture clears the previous baseline and target before recording fresh
				// ones.
				mLastMotion = null;

				mLastMotionTemp = null;

				mLastScrollY = 0;

				mTargetView = null;

				mLastMotion = MotionEvent.obtain(ev);

				mLastMotionTemp = MotionEvent.obtain(ev);

				mLastScrollY = getScrollY();

				// The target is chosen once per gesture, from the down position.
				mTargetView = findTargetView(this, MotionEvent.obtain(ev));

				intercepted = super.onInterceptTouchEvent(ev);

				break;

			case MotionEvent.ACTION_MOVE:

				intercepted = false;

				if (mLastMotion != null) {
					int dy = ((int) ev.getY()) - ((int) mLastMotion.getY()) - mLastScrollY;

					// Claims the move only past the touch slop, and only when the target is at its
					// top for a downward drag or at its bottom for an upward one. The mode is not
					// checked here; onTouchEvent decides whether the pull is allowed.
					if (Math.abs(dy) >= mTouchSlop) {
						if ((dy > 0 && isTargetViewOnTop(mTargetView))
								|| (dy < 0 && isTargetViewOnBottom(mTargetView))) {
							intercepted = true;
						} else {
							intercepted = super.onInterceptTouchEvent(ev);
						}
					}
				} else {
					intercepted = super.onInterceptTouchEvent(ev);
				}

				break;

			default:

				intercepted = super.onInterceptTouchEvent(ev);

				break;

			}
		}else{
			intercepted = super.onTouchEvent(ev);
		}


		return intercepted;
	}

	/**
	 * Turns a downward drag into a negative scroll that reveals the header, and updates the prompt
	 * text.
	 */
	private void pullHeaderView(int deltaY) {
		mPullState = STATE_DOWN;

		if (mHeaderViewState != STATE_REFRESH) {
			// Before a refresh the header moves at a third of finger speed. Example: a 240 px drag
			// scrolls to -80, which reaches the release state for an 80 px header.
			deltaY /= 3;
		} else {
			// During a refresh the header follows the finger up to its own height; beyond that the
			// movement is damped, so a drag of the frame's full height ends at a third of it.
			// Example: header 100, frame 1200, drag 500 gives 100 + 400*300/1100 = 100 + 109 =
			// 209.
			if (Math.abs(deltaY) > mHeaderViewHeight) {
				deltaY = mHeaderViewHeight
						+ (deltaY - mHeaderViewHeight)
						* (getHeight() / 3 - mHeaderViewHeight)
						/ (getHeight() - mHeaderViewHeight);
			}
		}

		scrollTo(0, -deltaY);
        if(mOnHeaderViewRefreshListener != null) {
            mOnHeaderViewRefreshListener.onScrollChanged(-deltaY);
        }

		// The text changes only on crossing the header height, so repeated moves on one side of it
		// leave the text alone. Dropping back below from release gives STATE_PULL.
		if (mHeaderViewState != STATE_REFRESH) {
			if (Math.abs(deltaY) >= mHeaderViewHeight) {
				if (mHeaderViewState != STATE_RELEASE) {
					mHeaderTextView.setText(mHeaderViewReleaseToRefreshText);
					mHeaderViewState = STATE_RELEASE;
				}
			} else if (Math.abs(deltaY) < mHeaderViewHeight) {
				if (mHeaderViewState == STATE_RELEASE) {
					mHeaderTextView
							.setText(mHeaderViewPullToRefreshText);
					mHeaderViewState = STATE_PULL;
				}
			}
		}
	}

	/**
	 * Mirror of pullHeaderView for an upward drag: deltaY is negative, so scrolling to -deltaY
	 * gives a positive offset that reveals the footer.
	 */
	private void pullFooterView(int deltaY) {
		mPullState = STATE_UP;

		if (mFooterViewState != STATE_REFRESH) {
			// Integer division truncates toward zero: -241 / 3 is -80.
			deltaY /= 3;
		} else {
			if (Math.abs(deltaY) > mFooterViewHeight) {
				// Same damping as the header, applied to the magnitude and negated to keep the
				// sign.
				deltaY = -(mFooterViewHeight
						+ (Math.abs(deltaY) - mFooterViewHeight)
						* (getHeight() / 3 - mFooterViewHeight)
						/ (getHeight() - mFooterViewHeight));
			}
		}

		scrollTo(0, -deltaY);
        if(mOnFooterViewRefreshListener != null) {
            mOnFooterViewRefreshListener.onScrollChanged(-deltaY);
        }

		if (mFooterViewState != STATE_REFRESH) {
			// On crossing the footer height the arrow also rotates, up on entering release and
			// back down on leaving it; clearAnimation runs first so the new rotation replaces the
			// one being held.
			if (Math.abs(deltaY) >= mFooterViewHeight) {
				if (mFooterViewState != STATE_RELEASE) {
					mFooterImageView.clearAnimation();
					mFooterImageView.startAnimation(mFooterImageViewAnimationUp);
					mFooterTextView.setText(mFooterViewReleaseToRefreshText);
					mFooterViewState = STATE_RELEASE;
				}
			} else if (Math.abs(deltaY) < mFooterViewHeight) {
				if (mFooterViewState == STATE_RELEASE) {
					mFooterImageView.clearAnimation();
					mFooterImageView.startAnimation(mFooterImageViewAnimationDown);
					mFooterTextView.setText(mFooterViewPullToRefreshText);
					mFooterViewState = STATE_PULL;
				}

			}
		}
	}

	/**
	 * Enters the refreshing state: it holds the header fully open, swaps the arrow for the
	 * animated indicator, and calls the listener's onRefresh last, after the views are updated.
	 */
	private void releaseHeaderView() {
		mHeaderViewState = STATE_REFRESH;

		scrollTo(0, -mHeaderViewHeight);
        if(mOnHeaderViewRefreshListener != null) {
            mOnHeaderViewRefreshListener.onScrollChanged(-mHeaderViewHeight);
        }

		mHeaderImageView.setVisibility(View.GONE);
		// The indicator's background must be an AnimationDrawable, or the cast below throws
		// ClassCastException.
		mHeaderProgressBar.setVisibility(View.VISIBLE);
		((AnimationDrawable)mHeaderProgressBar.getBackground()).start();
		mHeaderTextView.setText(mHeaderViewRefreshingText);

		if (mOnHeaderViewRefreshListener != null) {
			mOnHeaderViewRefreshListener.onRefresh();
		}
	}

	/**
	 * Footer counterpart: held at +height, arrow cleared and hidden, progress bar shown, then
	 * onRefresh.
	 */
	private void releaseFooterView() {
		mFooterViewState = STATE_REFRESH;

		scrollTo(0, mFooterViewHeight);
        if(mOnFooterViewRefreshListener != null) {
            mOnFooterViewRefreshListener.onScrollChanged(+mFooterViewHeight);
        }

		mFooterImageView.clearAnimation();
        mFooterImageView.setVisibility(View.GONE);
		mFooterProgressBar.setVisibility(View.VISIBLE);
		mFooterTextView.setText(mFooterViewRefreshingText);

		if (mOnFooterViewRefreshListener != null) {
			mOnFooterViewRefreshListener.onRefresh();
		}
	}

	/**
	 * Starts a header refresh from code without a drag. It runs whatever the current state, so
	 * calling it while already refreshing calls onRefresh again.
	 */
	public void doHeaderViewRefresh() {
		releaseHeaderView();
	}

	/**
	 * Footer counterpart of doHeaderViewRefresh.
	 */
	public void doFooterViewRefresh() {
		releaseFooterView();
	}

	/**
	 * Closes the header and restores its arrow and pull text.
	 */
	private void resetHeaderView() {
		mHeaderViewState = STATE_RESET;

		scrollTo(0, 0);
        if(mOnHeaderViewRefreshListener != null) {
            mOnHeaderViewRefreshListener.onScrollChanged(0);
        }

		mHeaderProgressBar.setVisibility(View.GONE);
		mHeaderImageView.setVisibility(View.VISIBLE);
		mHeaderTextView.setText(mHeaderViewPullToRefreshText);

		// If a drag is in progress, the baseline moves to the latest finger position and current
		// scroll, so further movement is measured from here instead of from the old start.
		if (mLastMotionTemp != null) {
			mLastMotion.setLocation(mLastMotionTemp.getX(), mLastMotionTemp.getY());

			mLastScrollY = getScrollY();
		}
	}

	/**
	 * Footer counterpart of resetHeaderView, with the same baseline rebase.
	 */
	private void resetFooterView() {
		mFooterViewState = STATE_RESET;

		scrollTo(0, 0);
        if(mOnFooterViewRefreshListener != null) {
            mOnFooterViewRefreshListener.onScrollChanged(0);
        }

		mFooterProgressBar.setVisibility(View.GONE);
		mFooterImageView.setVisibility(View.VISIBLE);
		mFooterTextView.setText(mFooterViewPullToRefreshText);

		if (mLastMotionTemp != null) {
			mLastMotion.setLocation(mLastMotionTemp.getX(), mLastMotionTemp.getY());

			mLastScrollY = getScrollY();
		}
	}

	/**
	 * Until this is called the header stays open, further header pulls are damped and footer pulls
	 * are refused.
	 */
	public void doHeaderViewRefreshComplete() {
		resetHeaderView();
	}

	public void doFooterViewRefreshComplete() {
		resetFooterView();
	}

	public boolean isHeaderViewRefresh() {
		return mHeaderViewState == STATE_REFRESH;
	}

	public boolean isFooterViewRefresh() {
		return mFooterViewState == STATE_REFRESH;
	}

	public void showErrorView() {
		if (mErrorView != null) {
			mErrorView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Uses INVISIBLE, so the view keeps its layout space but isErrorViewShow reports false.
	 */
	public void hideErrorView() {
		if (mErrorView != null) {
			mErrorView.setVisibility(View.INVISIBLE);
		}
	}

	public boolean isErrorViewShow() {
		return mErrorView != null && mErrorView.getVisibility() == View.VISIBLE;
	}

	public void setErrorMessage(String text) {
		if (mErrorTextView != null) {
			mErrorTextView.setText(text);
		}
	}

	/**
	 * Restores the text read from refresh_error_none_text at construction.
	 */
	public void resetErrorMessage() {
		if (mErrorTextView != null) {
			mErrorTextView.setText(mErrorViewNoneText);
		}
	}

	public void setErrorImage(int resId) {
		if (mErrorImageView != null) {
			mErrorImageView.setImageResource(resId);
		}
	}

	/**
	 * Detaches the error view from the frame; the field keeps its reference, so the null checks in
	 * the other error methods still pass.
	 */
	protected final void removeErrorView() {
		if( mErrorView != null){
			removeView(mErrorView);
		}
	}

	/**
	 * Moves the parked header down by header_top pixels, so that much of it shows at rest.
	 * Example: height 80 and header_top 30 give a margin of -50. The release threshold stays at
	 * the full height.
	 */
	public void addHeaderViewMarginTop(int header_top) {

		if (mHeaderView != null) {

			ViewGroup.LayoutParams layoutParams = mHeaderView.getLayoutParams();

			if (layoutParams != null
					&& layoutParams instanceof LayoutParams) {

				LayoutParams params = (LayoutParams) layoutParams;

				params.gravity = Gravity.TOP;
				params.topMargin = header_top - mHeaderViewHeight;

				mHeaderView.setLayoutParams(params);

			}
		}
	}

	public void setHeaderTextViewColor(int color) {
		if (mHeaderTextView != null) {
			mHeaderTextView.setTextColor(color);
		}
	}

	public void setHeaderImageView(int resId){
		if (mHeaderImageView != null) {
			mHeaderImageView.setImageResource(resId);
		}
	}

	/**
	 * Zero after removeHeaderView.
	 */
	public int getHeaderViewHeight() {
		return mHeaderViewHeight;
	}

	/**
	 * Takes one of the MODE_ constants; any other value allows no pulls.
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setOnHeaderViewRefreshListener(RefreshListener refreshListener) {
		mOnHeaderViewRefreshListener = refreshListener;
	}

	public void setOnFooterViewRefreshListener(RefreshListener refreshListener) {
		mOnFooterViewRefreshListener = refreshListener;
	}

	public void setRefreshEnable(boolean refreshEnable){
		this.refreshEnable = refreshEnable;
	}

	/**
	 * true stops onInterceptTouchEvent from tracking gestures, just as refreshEnable false does.
	 */
	public void setIntercept(boolean intercept){
		this.intercept = intercept;
	}

	/**
	 * mHeaderViewHeight was measured once at construction and does not follow a padding change.
	 */
	public void setHeaderViewPadding(int left,int top,int right,int bottom){
		if(mHeaderView != null){
			mHeaderView.setPadding(left, top, right, bottom);
		}
	}

    public void setBlurBookCoverListener(BlurCoverListener onBlurBookCoverListener){
        this.onBlurBookCoverListener = onBlurBookCoverListener;
    }

}
