package com.pelnevex.book.common.widget.slidingmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Content above two menus: the left menu (setMenu) and the secondary, right one. Showing a menu
 * slides the content aside until only the behind offset of it stays on screen, with a shadow at
 * its edge; the menus' listeners are told when they open and close. With a menu open, a tap on the
 * content beside it closes the menu and reaches nothing under it. In the full-screen touch mode
 * a sideways drag anywhere on the content (touch mode above) or on an open menu (touch mode
 * behind) opens or closes a menu instead of reaching the views under the finger.
 */
public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int LEFT_RIGHT = 2;
    /** The touch mode in which a drag anywhere slides the menu. */
    public static final int TOUCHMODE_FULLSCREEN = 1;

    private static final int STATE_CONTENT = 0;
    private static final int STATE_MENU = 1;
    private static final int STATE_SECONDARY = 2;

    private final FrameLayout behindLeft;
    private final FrameLayout behindRight;
    private final CustomViewAbove above;
    private View content;
    private int mode = LEFT;
    private int behindOffset;
    private int shadowWidth;
    private Drawable shadow;
    private Drawable secondaryShadow;
    private boolean slidingEnabled = true;
    private int touchModeAbove;
    private int touchModeBehind;
    private int state = STATE_CONTENT;
    private MenuOpenListener menuListener;
    private MenuCloseListener secondaryListener;
    private final List<View> ignoredViews = new ArrayList<View>();
    private final int touchSlop;
    private float downX;
    private float downY;
    /** The touch went down on the content beside an open menu. */
    private boolean closeOnUp;
    /** The touch is a sideways drag that opens or closes a menu. */
    private boolean dragging;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        behindLeft = new FrameLayout(context);
        behindRight = new FrameLayout(context);
        above = new CustomViewAbove(context);
        addView(behindLeft, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(behindRight, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setWillNotDraw(false);
        updateMenus();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** LEFT, RIGHT or LEFT_RIGHT: which menus there are. */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTouchModeAbove(int mode) {
        touchModeAbove = mode;
    }

    public void setTouchModeBehind(int mode) {
        touchModeBehind = mode;
    }

    public void setContent(View view) {
        above.removeAllViews();
        content = view;
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        above.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getContent() {
        return content;
    }

    public void setMenu(View view) {
        behindLeft.removeAllViews();
        behindLeft.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setSecondaryMenu(View view) {
        behindRight.removeAllViews();
        if (view != null) {
            behindRight.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /** How far the content slides aside while a menu shows: the width of the menu. */
    public void setLeftBehindOffset(int offset) {
        behindOffset = offset;
        behindLeft.setLayoutParams(new LayoutParams(offset, LayoutParams.MATCH_PARENT, Gravity.LEFT));
        behindRight.setLayoutParams(new LayoutParams(offset, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
    }

    public void setShadowDrawable(int resId) {
        shadow = getResources().getDrawable(resId);
    }

    public void setSecondaryShadowDrawable(int resId) {
        secondaryShadow = getResources().getDrawable(resId);
    }

    public void setShadowWidth(int width) {
        shadowWidth = width;
    }

    public void setOnMenuListener(MenuOpenListener listener) {
        menuListener = listener;
    }

    public void setOnSecondaryMenuListener(MenuCloseListener listener) {
        secondaryListener = listener;
    }

    /** A view (of the left, 1, or right, 2, side) whose touches never slide the menu. */
    public void addIgnoredView(View view, int side) {
        if (view != null && !ignoredViews.contains(view)) {
            ignoredViews.add(view);
        }
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    /** Either menu shows. */
    public boolean isMenuShowing() {
        return state != STATE_CONTENT;
    }

    public boolean isSecondaryMenuShowing() {
        return state == STATE_SECONDARY;
    }

    public boolean isAnyMenuShowing() {
        return state != STATE_CONTENT;
    }

    private int slideWidth() {
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        return Math.max(0, Math.min(width, behindOffset));
    }

    public void showMenu() {
        showMenu(true);
    }

    public void showMenu(boolean animate) {
        if (mode == RIGHT) {
            return;
        }
        setState(STATE_MENU);
    }

    public void showSecondaryMenu(boolean animate) {
        if (mode == LEFT) {
            return;
        }
        setState(STATE_SECONDARY);
    }

    public void showContent() {
        showContent(true);
    }

    public void showContent(boolean animate) {
        setState(STATE_CONTENT);
    }

    private void setState(int newState) {
        int old = state;
        if (old == newState) {
            return;
        }
        state = newState;
        updateMenus();
        above.setTranslationX(newState == STATE_MENU ? slideWidth() : newState == STATE_SECONDARY ? -slideWidth() : 0);
        invalidate();
        if (old == STATE_MENU && menuListener != null) {
            menuListener.onClosed();
        } else if (old == STATE_SECONDARY && secondaryListener != null) {
            secondaryListener.onClosed();
        }
        if (newState == STATE_MENU && menuListener != null) {
            menuListener.onOpened();
        } else if (newState == STATE_SECONDARY && secondaryListener != null) {
            secondaryListener.onOpened();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!slidingEnabled) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startTouch(ev);
            return closeOnUp;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && startsDrag(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!slidingEnabled) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                startsDrag(ev);
                break;
            case MotionEvent.ACTION_UP:
                int target = dragTarget(ev.getX() - downX);
                if (dragging && target >= 0) {
                    setState(target);
                } else if (closeOnUp) {
                    showContent();
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                closeOnUp = false;
                break;
        }
        return true;
    }

    private void startTouch(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        dragging = false;
        float onContent = ev.getX() - above.getTranslationX();
        closeOnUp = state != STATE_CONTENT && onContent >= 0 && onContent < above.getWidth();
    }

    /** Whether the touch has become a sideways drag that the touch modes let slide a menu. */
    private boolean startsDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)
                && dragTarget(dx) >= 0) {
            dragging = closeOnUp
                    || (state == STATE_CONTENT ? touchModeAbove == TOUCHMODE_FULLSCREEN && !inIgnoredView(ev)
                            : touchModeBehind == TOUCHMODE_FULLSCREEN);
        }
        return dragging;
    }

    /**
     * The state that a sideways drag by dx leads to, or -1 where there is no menu that way or its
     * panel holds nothing (the home's store tab holds the right panel's store view itself).
     */
    private int dragTarget(float dx) {
        if (state == STATE_CONTENT) {
            return dx > 0 ? (mode != RIGHT ? STATE_MENU : -1)
                    : (mode != LEFT && behindRight.getChildCount() > 0 ? STATE_SECONDARY : -1);
        }
        return (state == STATE_MENU) == (dx < 0) ? STATE_CONTENT : -1;
    }

    private boolean inIgnoredView(MotionEvent ev) {
        int[] at = new int[2];
        getLocationInWindow(at);
        Rect shown = new Rect();
        for (View view : ignoredViews) {
            if (view.isShown() && view.getGlobalVisibleRect(shown)
                    && shown.contains(at[0] + (int) ev.getX(), at[1] + (int) ev.getY())) {
                return true;
            }
        }
        return false;
    }

    private void updateMenus() {
        behindLeft.setVisibility(state == STATE_MENU ? VISIBLE : INVISIBLE);
        behindRight.setVisibility(state == STATE_SECONDARY ? VISIBLE : INVISIBLE);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int x = (int) above.getTranslationX();
        if (state == STATE_MENU && shadow != null) {
            shadow.setBounds(x - shadowWidth, 0, x, getHeight());
            shadow.draw(canvas);
        } else if (state == STATE_SECONDARY && secondaryShadow != null) {
            int edge = getWidth() + x;
            secondaryShadow.setBounds(edge, 0, edge + shadowWidth, getHeight());
            secondaryShadow.draw(canvas);
        }
    }
}
