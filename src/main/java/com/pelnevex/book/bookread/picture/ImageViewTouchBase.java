package com.pelnevex.book.bookread.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * An image view that fits its picture into the view (the base matrix) and can zoom and move it
 * on top of that.
 */
class ImageViewTouchBase extends ImageView {

	Bitmap displayedBitmap;
	protected final Matrix baseMatrix = new Matrix();
	protected final Matrix suppMatrix = new Matrix();
	private final Matrix displayMatrix = new Matrix();

	ImageViewTouchBase(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
	}

	/**
	 * Shows the bitmap; before the view has a size the call waits for the layout. resetBase fits
	 * it anew, recenter puts it in the middle.
	 */
	public void setImageBitmapResetBase(Bitmap bitmap, boolean recenter, boolean resetBase) {
		if (getWidth() <= 0 && bitmap != null) {
			post(new SetBitmapTask(this, bitmap, recenter, resetBase));
			return;
		}
		displayedBitmap = bitmap;
		super.setImageBitmap(bitmap);
		if (bitmap == null) {
			baseMatrix.reset();
		} else if (resetBase) {
			fitBase(bitmap);
			suppMatrix.reset();
		}
		if (recenter)
			center();
		setImageMatrix(getImageViewMatrix());
	}

	private void fitBase(Bitmap bitmap) {
		float w = getWidth(), h = getHeight();
		float scale = Math.min(Math.min(w / bitmap.getWidth(), h / bitmap.getHeight()), 3f);
		baseMatrix.reset();
		baseMatrix.postScale(scale, scale);
		baseMatrix.postTranslate((w - bitmap.getWidth() * scale) / 2f, (h - bitmap.getHeight() * scale) / 2f);
	}

	protected Matrix getImageViewMatrix() {
		displayMatrix.set(baseMatrix);
		displayMatrix.postConcat(suppMatrix);
		return displayMatrix;
	}

	/** Moves the picture so it is centred where it is smaller than the view. */
	protected void center() {
		if (displayedBitmap == null)
			return;
		RectF rect = new RectF(0, 0, displayedBitmap.getWidth(), displayedBitmap.getHeight());
		getImageViewMatrix().mapRect(rect);
		float dx = 0, dy = 0;
		if (rect.width() < getWidth())
			dx = (getWidth() - rect.width()) / 2f - rect.left;
		if (rect.height() < getHeight())
			dy = (getHeight() - rect.height()) / 2f - rect.top;
		suppMatrix.postTranslate(dx, dy);
	}

	public float getScale() {
		float[] values = new float[9];
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	public void zoomTo(float scale) {
		float factor = scale / getScale();
		suppMatrix.postScale(factor, factor, getWidth() / 2f, getHeight() / 2f);
		center();
		setImageMatrix(getImageViewMatrix());
	}
}
