/*
 * The base FrameLayout for style rows. It keeps per-row state in a state bundle that the adapter
 * swaps in per position, and reads a shared arguments bundle. It holds the shared loaders, caches
 * and listeners, and offers hit-test helpers to find the touched child. Each put* write reports
 * the whole bundle to the item state listener when one is set.
 */
package com.pelnevex.book.zone.style.view;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelnevex.book.common.image.DataPullover;
import com.pelnevex.book.common.image.DrawableLoader;
import com.pelnevex.book.zone.style.BitmapDrawableCache;
import com.pelnevex.book.zone.style.StyleZoneManager;
import com.pelnevex.netprotocol.FormEntity;
import com.pelnevex.netprotocol.NdDataConst;

import java.io.Serializable;

public class SuperStyleView extends FrameLayout {
    /**
     * Set per row by the adapter from the layout's modelCode.
     */
    public int modelCode = 0;
    private String stateKey;
    /**
     * Only setRecycledFlag changes this, and only to true.
     */
    private boolean recycled;
    public boolean hasNext;
    protected Bundle arguments;
    /**
     * Used by isTouched, whose contains test reads it right after getHitRect fills it.
     */
    private Rect hitRect = new Rect();
    /**
     * Starts empty and is replaced through ensureStateBundle by the adapter's per-position bundle,
     * so writes land in state the adapter keeps.
     */
    public Bundle stateBundle = new Bundle();
    public boolean onlyOne;

    public void setOnlyOne(boolean onlyOne) {
        this.onlyOne = onlyOne;
    }

    public void setModelCode(int modelCode) {
        this.modelCode = modelCode;
    }

    public SuperStyleView(Context context) {
        this(context, null);
    }

    public SuperStyleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public void setStateKey(String key) {
        stateKey = key;
    }

    public final String getStateKey() {
        return stateKey;
    }

    public final boolean isRecycled() {
        return recycled;
    }

    public void setRecycledFlag() {
        this.recycled = true;
    }

    public void setArguments(Bundle args) {
        arguments = args;
    }

    public final Serializable getArgumentSerializable(String key) {
        return arguments != null ? arguments.getSerializable(key) : null;
    }

    /**
     * A null argument keeps the current bundle, and a null field gets a fresh one, so the result
     * is never null.
     */
    public final Bundle ensureStateBundle(Bundle stateBundle) {
        if (stateBundle != null) this.stateBundle = stateBundle;
        if (this.stateBundle == null) this.stateBundle = new Bundle();
        return this.stateBundle;
    }

    /** Same as {@link #getStateInt(String, int)} with -1 for a missing key. */
    public final int getStateInt(String key) {
        return getStateInt(key, -1);
    }

    public final int getStateInt(String key, int defaultValue) {
        return stateBundle != null ? stateBundle.getInt(key, defaultValue) : defaultValue;
    }

    /**
     * The listener receives the whole bundle rather than the changed key, after every write.
     */
    public final void putStateInt(String key, int value) {
        if (stateBundle != null) stateBundle.putInt(key, value);
        if (onItemStateChangedListener != null) {
            onItemStateChangedListener.onArgsReceived(stateBundle);
        }
    }

    public final boolean getStateBoolean(String key, boolean defaultValue) {
        return stateBundle != null ? stateBundle.getBoolean(key, defaultValue) : defaultValue;
    }

    public final void putStateBoolean(String key, boolean value) {
        if (stateBundle != null) stateBundle.putBoolean(key, value);
        if (onItemStateChangedListener != null) {
            onItemStateChangedListener.onArgsReceived(stateBundle);
        }
    }

    /**
     * Unlike putStateInt and putStateBoolean, this informs the listener only when a bundle exists.
     */
    public final void putStateSerializable(String key, Serializable value) {
        if (stateBundle != null) {
            stateBundle.containsKey(key);
            stateBundle.putSerializable(key, value);
            if (onItemStateChangedListener != null) {
                onItemStateChangedListener.onArgsReceived(stateBundle);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Does nothing here; the adapter calls it on every bind, so subclasses that override it
     * receive the layout's filter.
     */
    public void setColorFilter(ColorFilter colorFilter) {
    }

    /**
     * Returns null here; subclasses may override it.
     */
    protected View getSubView(int subIndex, int rowCol) {
        return null;
    }

    /**
     * The point is in the parent's coordinates, because getHitRect reports child bounds there;
     * null or non-visible children never count.
     */
    protected final boolean isTouched(View child, int x, int y) {
        boolean contains = false;
        if (child != null && child.getVisibility() == View.VISIBLE) {
            child.getHitRect(hitRect);
            contains = hitRect.contains(x, y);
        }
        return contains;
    }

    // Returns the topmost visible child under (x, y); a non-group view is returned itself
    protected final View findTouchedChild(View parent, int x, int y) {
        if (parent == null || parent.getVisibility() != View.VISIBLE) return null;
        View clickView = parent;
        if (parent instanceof ViewGroup) {
            clickView = null;
            ViewGroup layout = (ViewGroup) parent;
            int childCount = layout.getChildCount();
            // A non-visible parent, or a group with no visible child under the point, gives null.
            for (int i = childCount - 1; i >= 0; --i) {
                View child = layout.getChildAt(i);
                if (isTouched(child, x, y)) {
                    clickView = child;
                    break;
                }
            }
        }
        return clickView;
    }

    /*########################### form ###############################*/
    protected View bindClickListener(View clickView, NdDataConst.FormStyle style, FormEntity.StyleForm entity) {
        if (clickView != null) {
            // A new listener replaces any earlier one each time; a null view is returned as null.
            clickView.setOnClickListener(new StyleFormMotionClickListener(this, entity, style, clickView));
        }
        return clickView;
    }


    /*########################### style context ###############################*/
    public StyleZoneManager styleViewBuilder;
    /**
     * Set by the adapter when it creates a row, so all rows of one layout share these objects.
     */
    public DataPullover dataPullover;
    public BitmapDrawableCache styleDrawableObserver;
    public DrawableLoader drawablePullover;
    public StyleClickListener onStyleClickListener;

    /**
     * Example: with count 3, only i = 2 is the last index.
     */
    protected boolean isLastIndex(int i, int count) {
        return (i == count - 1);
    }

    /**
     * These hooks are empty here, for subclasses to override.
     */
    public void onPrepareLoad() {
    }

    public void onSaveState() {
    }

    public void onReset() {
    }

    public void setStyleViewBuilder(StyleZoneManager styleViewBuilder) {
        this.styleViewBuilder = styleViewBuilder;
    }

    public void setDataPullover(DataPullover dataPullover) {
        this.dataPullover = dataPullover;
    }

    public void setStyleDrawableObserver(BitmapDrawableCache styleDrawableObserver) {
        this.styleDrawableObserver = styleDrawableObserver;
    }

    public void setDrawablePullover(DrawableLoader drawablePullover) {
        this.drawablePullover = drawablePullover;
    }

    public void setOnStyleClickListener(StyleClickListener onStyleClickListener) {
        this.onStyleClickListener = onStyleClickListener;
    }

    public void setOnItemStateChangedListener(
            StyleArgsListener onItemStateChangedListener) {
        this.onItemStateChangedListener = onItemStateChangedListener;
    }

    /**
     * Receives the state bundle after put* writes and through StyleTabChangeListener.onPrepare.
     */
    public StyleArgsListener onItemStateChangedListener;

    @Override
    public void setVisibility(int visibility) {
        // Returns early when the value is unchanged, so repeated calls with the same visibility
        // skip the framework call.
        if (getVisibility() == visibility) return;
        super.setVisibility(visibility);
    }

    public final boolean isArgumentsEmpty() {
        // True for both a missing and an empty arguments bundle.
        return arguments == null || arguments.isEmpty();
    }
}
