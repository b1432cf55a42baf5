package com.pelnevex.book.bookread.pdf.view;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.pelnevex.book.common.ScreenSize;
import com.nd.android.pandareader.bookread.pdf.PdfParser;

/**
 * Fills a thumbnail image view with a page rendered off the UI thread. Rendered pages are kept in
 * the activity's bitmap cache under prefix + page; the image view's tag holds the page it stands
 * for, so a view recycled for another page meanwhile is left alone.
 */
abstract class ThumbnailBinder {
    final PdfViewActivity activity;
    private final int width;
    private final String prefix;

    ThumbnailBinder(PdfViewActivity activity, int width, String prefix) {
        this.activity = activity;
        this.width = width;
        this.prefix = prefix;
    }

    void bind(final ImageView view, final int page) {
        final String key = prefix + page;
        Bitmap cached = activity.bitmapCache == null ? null : activity.bitmapCache.get(key);
        if (cached != null && !cached.isRecycled()) {
            view.setImageBitmap(cached);
            return;
        }
        ThreadPoolHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = render(page);
                if (bitmap == null) {
                    return;
                }
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        if (activity.bitmapCache == null || activity.isFinishing()) {
                            bitmap.recycle();
                            return;
                        }
                        activity.bitmapCache.put(key, bitmap);
                        if (Integer.valueOf(page).equals(view.getTag())) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    void bindThumbnail(ImageView view, int page) {
        bind(view, page);
    }

    private Bitmap render(int page) {
        PdfParser parser = activity.pdfParser;
        if (parser == null) {
            return null;
        }
        ScreenSize size = parser.getPageSize(page);
        if (size == null || size.width <= 0 || size.height <= 0) {
            return null;
        }
        int height = Math.max(1, width * size.height / size.width);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        parser.drawPage(bitmap, page, width, height, 0, 0, width, height);
        return bitmap;
    }
}
