package com.pelnevex.book.bookshelf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.Locale;

/**
 * The cover of a book (or folder) on the shelf. Over the picture it draws the title (for drawn
 * covers), a download's progress (0 to 99; -1 for none), the check mark of a book chosen in edit
 * mode, and a light tint while pressed or dragged over.
 */
public class BookShelfImageView extends ImageView {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String text;
	private String filePath;
	private boolean textShow = true;
	private int downloadProgress = -1;
	private boolean effect;
	private boolean touchEffectEnable = true;
	private boolean coverMode = true;
	private boolean folderStyle;
	private boolean directory;
	private boolean checked;

	public BookShelfImageView(Context context) {
		super(context);
	}

	public BookShelfImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setText(String text) {
		this.text = text;
		invalidate();
	}

	public void setTextShow(boolean show) {
		textShow = show;
		invalidate();
	}

	public void setFilePath(String path) {
		filePath = path;
	}

	public String getFilePath() {
		return filePath;
	}

	/** A book kept encrypted (an online book's cache, .qdo) goes into folders only with its like. */
	public boolean isEncrypted() {
		return filePath != null && filePath.toLowerCase(Locale.US).endsWith(".qdo");
	}

	public void setDownloadProgress(int progress) {
		downloadProgress = progress;
		invalidate();
	}

	public int getDownloadProgress() {
		return downloadProgress;
	}

	public void setEffect(boolean effect) {
		this.effect = effect;
		invalidate();
	}

	public void setTouchEffectEnable(boolean enable) {
		touchEffectEnable = enable;
	}

	/** Whether the cover fills the view (false: a thumbnail of a style). */
	public void setCoverMode(boolean cover) {
		coverMode = cover;
		setScaleType(cover ? ScaleType.FIT_XY : ScaleType.FIT_CENTER);
	}

	public void setFolderStyle(boolean folder) {
		folderStyle = folder;
		invalidate();
	}

	public void setFolderStyle() {
		setFolderStyle(true);
	}

	public void setDirectory(boolean directory) {
		this.directory = directory;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		invalidate();
	}

	public boolean isChecked() {
		return checked;
	}

	/**
	 * Shades while the finger is down. Only a view that takes the down (the cover, which opens its
	 * book) hears of its lift or cancel: the front over it, which does not, is not shaded by it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean taken = super.onTouchEvent(event);
		if (touchEffectEnable) {
			int action = event.getActionMasked();
			if (action == MotionEvent.ACTION_DOWN && taken)
				setEffect(true);
			else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
				setEffect(false);
		}
		return taken;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		if (textShow && text != null && !folderStyle && !directory) {
			paint.setColor(Color.WHITE);
			paint.setTextSize(Math.max(w / 8f, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics())));
			paint.setTextAlign(Paint.Align.CENTER);
			String line = text;
			while (line.length() > 1 && paint.measureText(line) > w * 0.85f)
				line = line.substring(0, line.length() - 1);
			canvas.drawText(line, w / 2f, h * 2 / 3f, paint);
		}
		if (downloadProgress >= 0 && downloadProgress < 100) {
			paint.setColor(0x99000000);
			canvas.drawRect(0, h - h / 12f, w, h, paint);
			paint.setColor(0xff4caf50);
			canvas.drawRect(0, h - h / 12f, w * downloadProgress / 100f, h, paint);
		}
		if (checked) {
			paint.setColor(0xff4caf50);
			canvas.drawCircle(w - w / 8f, h / 8f, w / 12f, paint);
		}
		if (effect && coverMode) {
			paint.setColor(0x33000000);
			canvas.drawRect(0, 0, w, h, paint);
		}
	}
}
