package com.elvedor.android.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * The picture code that the find-password screen asks the user to type: createBitmap draws a new
 * four-character code, getCode tells the one last drawn.
 */
public class BPUtil {

	private static final char[] CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
	private static final int WIDTH = 120, HEIGHT = 48, LENGTH = 4;

	private static BPUtil sInstance;

	private final Random mRandom = new Random();
	private String mCode = "";

	public static synchronized BPUtil getInstance() {
		if (sInstance == null) {
			sInstance = new BPUtil();
		}
		return sInstance;
	}

	public String getCode() {
		return mCode;
	}

	public Bitmap createBitmap() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < LENGTH; i++) {
			sb.append(CHARS[mRandom.nextInt(CHARS.length)]);
		}
		mCode = sb.toString();
		Bitmap bmp = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(HEIGHT * 0.6f);
		for (int i = 0; i < LENGTH; i++) {
			paint.setColor(Color.rgb(mRandom.nextInt(160), mRandom.nextInt(160), mRandom.nextInt(160)));
			canvas.drawText(String.valueOf(mCode.charAt(i)), 10 + i * 26, HEIGHT * 0.7f + mRandom.nextInt(8) - 4, paint);
		}
		for (int i = 0; i < 4; i++) {
			paint.setColor(Color.rgb(mRandom.nextInt(256), mRandom.nextInt(256), mRandom.nextInt(256)));
			canvas.drawLine(mRandom.nextInt(WIDTH), mRandom.nextInt(HEIGHT), mRandom.nextInt(WIDTH), mRandom.nextInt(HEIGHT), paint);
		}
		return bmp;
	}
}
