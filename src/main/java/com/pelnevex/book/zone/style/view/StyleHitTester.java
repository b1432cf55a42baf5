/*
 * Finds the inner horizontal scroller or view pager that lies under a touch point on a
 * StyleListView; the two protected finders are there for subclasses. Both finders work the same
 * way. They shift the point by the list's scroll offset and take the topmost visible row that
 * contains it. They then take the first visible form view in that StyleView that contains it. Only
 * after that do they test the form's own scroller or pager. Every hit test overwrites the one
 * shared Rect, so concurrent calls on one instance would overwrite each other's bounds.
 */
package com.pelnevex.book.zone.style.view;

import android.graphics.Rect;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.pelnevex.book.zone.style.view.form.StyleCommunityFormView;
import com.pelnevex.book.zone.style.view.form.StyleTopImgFormView;
import com.pelnevex.book.zone.style.view.form.StyleWinAdFormView;

import htds.android.support.v4.view.ViewPager;

abstract class StyleHitTester implements TouchTargetLookup {
    /**
     * Reused by every getHitRect call; each contains test reads it right after it is filled.
     */
    private Rect hitRect = new Rect();

    public StyleHitTester() {
    }

    /**
     * Returns the visible HorizontalScrollView of a StyleCommunityFormView under (x, y). It
     * returns null when the layout is null, when no visible row holds the point, or when the hit
     * form is of another kind or its scroller misses.
     */
    protected final HorizontalScrollView findHitHorizontalScroll(StyleListView layout, float x, float y) {
        HorizontalScrollView target = null;
        if (layout != null) {
            int scrollX = layout.getScrollX();
            int scrollY = layout.getScrollY();
            // x and y are relative to the list, so the scroll offset is added to match the rows'
            // hit rects; example: y 40 with scrollY 100 is tested as 140.
            float touchX = x + scrollX;
            float touchY = y + scrollY;
            Rect hitRect = this.hitRect;
            // Walking from the last child down makes the row drawn on top win where rects overlap.
            for (int i = layout.getChildCount() - 1; i >= 0; i--) {
                View itemView = layout.getChildAt(i);
                View view = itemView;
                if (itemView == null || view.getVisibility() != View.VISIBLE) continue;
                view.getHitRect(hitRect);
                boolean contains = hitRect.contains((int) touchX, (int) touchY);
                if (contains) {
                    if (view instanceof StyleView) {
                        StyleView styleView = (StyleView) view;
                        int childCount = styleView.getFormViewCount();
                        for (int j = 0; j < childCount; j++) {
                            FormView formView = styleView.getFormView(j);
                            if (formView != null && formView.getVisibility() == View.VISIBLE) {
                                formView.getHitRect(hitRect);
                                // Form views are tested in the StyleView's coordinates, so the
                                // point is shifted by its left and top; example: touchY 140 with a
                                // top of 100 tests the form at 40.
                                contains = hitRect.contains((int) (touchX - (float) styleView.getLeft()),
                                        (int) (touchY - (float) styleView.getTop()));
                                if (contains) {
                                    if (formView instanceof StyleCommunityFormView) {
                                        HorizontalScrollView scrollView = ((StyleCommunityFormView) formView).getScrollView();
                                        if (scrollView != null && scrollView.getVisibility() == View.VISIBLE) {
                                            scrollView.getHitRect(hitRect);
                                            // The scroller is tested in the same space, shifted up
                                            // again by the top padding when hasTopPadding is true;
                                            // example: 40 with padding 10 is tested at 30.
                                            int topPadding = styleView.hasTopPadding() ? styleView.getTopPadding() : 0;
                                            contains = hitRect.contains((int) (touchX - (float) styleView.getLeft()),
                                                    (int) (touchY - (float) styleView.getTop() - topPadding));
                                            if (contains) {
                                                target = scrollView;
                                                // This leaves the form loop only; the break after it
                                                // then ends the row loop as well.
                                                break;
                                            }
                                        }
                                    }
                                    // Only the first visible form that contains the point is
                                    // considered; if its scroller misses, the result stays null
                                    // and later forms are not tried.
                                    break;
                                }
                            }
                        }
                    }
                    // The first visible row that contains the point ends the search, whether or
                    // not a target was found in it, and even when the row is not a StyleView.
                    break;
                }
            }
        }
        return target;
    }

    /**
     * Follows the same walk as findHitHorizontalScroll, but returns the visible ViewPager of a
     * StyleTopImgFormView or StyleWinAdFormView under (x, y), or null.
     */
    protected final ViewPager findHitViewPager(StyleListView layout, float x, float y) {
        ViewPager target = null;
        if (layout != null) {
            int scrollX = layout.getScrollX();
            int scrollY = layout.getScrollY();
            float touchX = x + scrollX;
            float touchY = y + scrollY;
            Rect hitRect = this.hitRect;
            for (int i = layout.getChildCount() - 1; i >= 0; i--) {
                View itemView = layout.getChildAt(i);
                View view = itemView;
                if (itemView == null || view.getVisibility() != View.VISIBLE) continue;
                view.getHitRect(hitRect);
                boolean contains = hitRect.contains((int) touchX, (int) touchY);
                if (contains) {
                    if (view instanceof StyleView) {
                        StyleView styleView = (StyleView) view;
                        int childCount = styleView.getFormViewCount();
                        for (int j = 0; j < childCount; j++) {
                            FormView formView = styleView.getFormView(j);
                            if (formView != null && formView.getVisibility() == View.VISIBLE) {
                                formView.getHitRect(hitRect);
                                contains = hitRect.contains((int) (touchX - (float) styleView.getLeft()),
                                        (int) (touchY - (float) styleView.getTop()));
                                if (contains) {
                                    // The top-image form and the win-ad form get identical pager
                                    // tests; any other form kind under the point yields null.
                                    if (formView instanceof StyleTopImgFormView) {
                                        ViewPager vp = ((StyleTopImgFormView) formView).getViewPager();
                                        if (vp != null && vp.getVisibility() == View.VISIBLE) {
                                            vp.getHitRect(hitRect);
                                            int topPadding = styleView.hasTopPadding() ? styleView.getTopPadding() : 0;
                                            contains = hitRect.contains((int) (touchX - (float) styleView.getLeft()),
                                                    (int) (touchY - (float) styleView.getTop() - topPadding));
                                            if (contains) {
                                                target = vp;
                                                break;
                                            }
                                        }

                                    } else if (formView instanceof StyleWinAdFormView) {
                                        ViewPager vp = ((StyleWinAdFormView) formView).getViewPager();
                                        if (vp != null && vp.getVisibility() == View.VISIBLE) {
                                            vp.getHitRect(hitRect);
                                            int topPadding = styleView.hasTopPadding() ? styleView.getTopPadding() : 0;
                                            contains = hitRect.contains((int) (touchX - (float) styleView.getLeft()),
                                                    (int) (touchY - (float) styleView.getTop() - topPadding));
                                            if (contains) {
                                                target = vp;
                                                break;
                                            }
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    break;
                }
            }
        }
        return target;
    }

}
