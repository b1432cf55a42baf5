/*
 * Takes a pulled image, scales its bitmap to the width and height fixed at construction,
 * optionally rounds its corners, and sets the result on the target ImageView. The book background
 * resource is passed along with the new drawable.
 */
package com.pelnevex.book.zone;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.pelnevex.book.R;
import com.pelnevex.book.bitmap.FileBitmapDrawable;
import com.pelnevex.book.common.BitmapUtils;
import com.pelnevex.book.util.ViewUtils;

/** 图片加载回调 */
final class DetailImagePullCallback implements com.pelnevex.book.common.image.PullListener {
    /** 内部引用 */
    final PyhDetailActivity activity;
    /** 需要图片填充的视图 */
    private final ImageView view;
    /** 宽 */
    private final int width;
    /** 高 */
    private final int height;
    /** 圆角 */
    private final boolean rounded;
    /**
     * 构造函数
     * @param view 需要图片填充的视图
     * @param width 宽
     * @param height 高
     * @param rounded 是否圆角
     */
    DetailImagePullCallback(PyhDetailActivity activity, ImageView view, int width, int height, boolean rounded) {
	this.activity = activity;
	this.view = view;
	this.width = width;
	this.height = height;
	this.rounded = rounded;
    }

    public final void onPulled(int resType, Drawable dr, String resource) {
	// A null view or a null drawable leaves the view unchanged.
	if (view != null && dr != null) {
	    Bitmap bitmap = ((BitmapDrawable) dr).getBitmap();
	    if (bitmap != null) {
		// The true flag turns on filtering, and the aspect ratio is not kept: a 200x100 bitmap
		// scaled to 100x100 is squeezed horizontally.
		bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);// 缩放
		if (rounded) {
		    // The 10 dp radius is converted to pixels and applied after scaling, so the corners
		    // match the final size.
		    bitmap = BitmapUtils
				    .toRoundCorner(bitmap, ViewUtils.dipToPx(10.0f)); // 圆角
		}
		ViewUtils.setImageDrawable(view, activity.getResources()
			    .getDrawable(R.drawable.book_bg_1),
						    new FileBitmapDrawable(bitmap));
	    }
	}
    }
}
