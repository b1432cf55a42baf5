package com.pelnevex.book.bookread.pdf.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.pelnevex.book.common.ScreenSize;
import com.nd.android.pandareader.bookread.pdf.LinkInfo;

/**
 * One page of a document. At zoom 1 the page fits the parent: pageSize is that fitted size in
 * pixels and sourceScale turns page points into it. The whole page is rendered once into
 * pageBitmap; when the page is zoomed, the visible part is rendered again sharp into the patch
 * view.
 */
public abstract class PageView extends ViewGroup {
    final Context context;
    final Handler handler = new Handler(Looper.getMainLooper());
    private final ScreenSize parentSize;

    int pageIndex = -1;
    ScreenSize pageSize;
    float sourceScale = 1.0f;

    ImageView pageImage;
    Bitmap pageBitmap;
    ProgressBar progressBar;
    private View highlightView;

    Paint highlightPaint;
    RectF[] searchBoxes;
    RectF[] links;
    boolean linksHighlighted;
    boolean highlightsHidden;

    ViewActionRepeatController patchView;
    ScreenSize patchSize;
    Rect patchArea;
    int offsetTop;

    private LinkLoadTask loadTask;

    public PageView(Context context, ScreenSize parentSize) {
        super(context);
        this.context = context;
        this.parentSize = parentSize.width > 0 && parentSize.height > 0 ? parentSize : ScreenSize.current();
        setBackgroundColor(0xFFFFFFFF);
    }

    /** Renders the part patchX, patchY, patchW x patchH of the page scaled to pageW x pageH. */
    abstract void drawPage(Bitmap bitmap, int pageW, int pageH, int patchX, int patchY, int patchW, int patchH);

    abstract LinkInfo[] getLinkInfo();

    public final int getPageIndex() {
        return pageIndex;
    }

    /** Shows the view empty for a page whose size is still loading. */
    public void setPendingPage(int index) {
        cancelLoad();
        pageIndex = index;
        pageSize = null;
        links = null;
        searchBoxes = null;
        removePatch();
        if (pageImage != null) {
            pageImage.setImageBitmap(null);
        }
    }

    /** Shows page index whose size in points is size. */
    public void setPage(int index, ScreenSize size) {
        cancelLoad();
        pageIndex = index;
        if (size == null || size.width <= 0 || size.height <= 0) {
            size = ScreenSize.current();
        }
        sourceScale = Math.min((float) parentSize.width / size.width, (float) parentSize.height / size.height);
        pageSize = new ScreenSize(Math.max(1, (int) (size.width * sourceScale)), Math.max(1, (int) (size.height * sourceScale)));
        links = null;
        searchBoxes = null;
        removePatch();
        if (pageImage == null) {
            pageImage = new ImageView(context);
            pageImage.setScaleType(ImageView.ScaleType.FIT_XY);
            addView(pageImage);
        }
        if (highlightView == null) {
            highlightView = new HighlightView(this, context);
            addView(highlightView);
        }
        pageBitmap = Bitmap.createBitmap(pageSize.width, pageSize.height, Bitmap.Config.ARGB_8888);
        loadTask = new LinkLoadTask(this, pageSize.width, pageSize.height);
        loadTask.executeOnExecutor(ThreadPoolHolder.getExecutor());
        requestLayout();
    }

    /** Width and height the page takes at the given zoom; the parent size while it is unknown. */
    final int scaledWidth(float zoom) {
        return pageSize == null ? parentSize.width : (int) (pageSize.width * zoom);
    }

    final int scaledHeight(float zoom) {
        return pageSize == null ? parentSize.height : (int) (pageSize.height * zoom);
    }

    /**
     * Renders the visible part of a zoomed page sharp. visible is in this view's coordinates; at
     * zoom 1 the whole-page bitmap is sharp enough and the patch goes away.
     */
    final void updateHighQuality(Rect visible) {
        int w = getWidth();
        int h = getHeight();
        if (pageSize == null || w <= pageSize.width || h <= 0) {
            removePatch();
            return;
        }
        Rect area = new Rect(visible);
        if (!area.intersect(0, 0, w, h) || area.isEmpty()) {
            return;
        }
        ScreenSize full = new ScreenSize(w, h);
        if (full.equals(patchSize) && area.equals(patchArea)) {
            return;
        }
        if (patchView == null) {
            patchView = new ViewActionRepeatController(context);
            addView(patchView);
        }
        Bitmap bitmap = Bitmap.createBitmap(area.width(), area.height(), Bitmap.Config.ARGB_8888);
        ThreadPoolHolder.getExecutor().submit(new RenderCallable(this, area, bitmap, full,
                new RenderResult(pageIndex, full, area), patchView, area));
    }

    final void removePatch() {
        if (patchView != null) {
            removeView(patchView);
            patchView = null;
        }
        patchSize = null;
        patchArea = null;
    }

    final void setLinksHighlighted(boolean highlighted) {
        linksHighlighted = highlighted;
        if (highlightView != null) {
            highlightView.invalidate();
        }
    }

    private void cancelLoad() {
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        if (progressBar != null) {
            removeView(progressBar);
            progressBar = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(w, h);
        if (progressBar != null) {
            progressBar.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        int h = b - t;
        if (pageImage != null) {
            pageImage.layout(0, 0, w, h);
        }
        if (highlightView != null) {
            highlightView.layout(0, 0, w, h);
        }
        if (patchView != null) {
            // A patch rendered for another zoom no longer fits and is hidden until the next one.
            if (patchSize != null && patchArea != null && patchSize.width == w && patchSize.height == h) {
                patchView.layout(patchArea.left, patchArea.top + offsetTop, patchArea.right, patchArea.bottom + offsetTop);
            } else {
                patchView.layout(0, 0, 0, 0);
            }
        }
        if (progressBar != null) {
            int pw = progressBar.getMeasuredWidth();
            int ph = progressBar.getMeasuredHeight();
            progressBar.layout((w - pw) / 2, (h - ph) / 2, (w + pw) / 2, (h + ph) / 2);
        }
    }
}
