/*
 * Turns accelerometer readings into skin switches: each event is compared with the previous one,
 * and when the squared change exceeds the threshold, shake switching is enabled in settings, no
 * start pause is active and 5 seconds have passed, the next skin is stored and the listener is
 * told. start arms a 2-second pause that ShakeHandler ends by clearing the shared flag.
 */
package com.pelnevex.book.util.skin;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.text.TextUtils;

import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.booklib.log.Logger;

/**
 * 摇动切换皮肤事件侦测器
 * <p>
 * 监听加速度传感器，发现剧烈摇晃时切换皮肤。
 */
public final class ShakeSkinDetector implements SensorEventListener {
	/**
	 * Compared with the squared change, so a jump of (8, 6, 5) gives 64 + 36 + 25 = 125 and
	 * triggers a switch.
	 */
	private int threshold = 120;
	private Handler handler = new ShakeHandler(this);
	private SkinChangeListener listener;

	private final int indexX;
	private final int indexY;
	private final int indexZ;

	private float prevAccelX; // 前次加速度X
	private float prevAccelY; // 前次加速度Y
	private float prevAccelZ; // 前次加速度Z

	private float accelX; // 当前加速度X
	private float accelY; // 当前加速度Y
	private float accelZ; // 当前加速度Z

	/**
	 * Static, so the 5-second gap holds across all detector instances.
	 */
	private static long lastSkinChangeTime = 0;

	static int shakeMessage = 1260;
	static boolean skinChangePending = false;

	/**
	 * Creates a new instance of <code>ShakeSkinDetector</code>
	 */
	public ShakeSkinDetector() {
		indexX = 0;
		indexY = 1;
		indexZ = 2;
	}

	/**
	 * 设置皮肤变动监听器，并在2秒内暂停摇动换肤
	 *
	 * @param listener - 皮肤变动后的响应接口
	 */
	public final void start(SkinChangeListener listener) {
		skinChangePending = true;
		handler.sendEmptyMessageDelayed(shakeMessage, 2000);
		this.listener = listener;
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public final void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) return;
		if (event.values.length < 3) return;

		accelX = event.values[0];
		accelY = event.values[1];
		accelZ = event.values[2];

		// 防止摇动切换皮肤设置过于敏感而被频发使用
		{
			final float accelXdif = (accelX - prevAccelX);
			final float accelYdif = (accelY - prevAccelY);
			final float accelZdif = (accelZ - prevAccelZ);

			final double diff = accelXdif * accelXdif + accelYdif
					* accelYdif + accelZdif * accelZdif;
			if (diff > threshold) {
				Logger.debug(": " + ((int) diff));

				final long nowTime = System.currentTimeMillis();
				final SettingManager manager = SettingManager.getInstance();

				if (!skinChangePending && manager.isShakeSkinEnabled()) {
					// The time is recorded before the skin lookup, so an empty result still blocks
					// further tries for 5 seconds.
					if (nowTime - lastSkinChangeTime >= 5000) {
						lastSkinChangeTime = nowTime;
						boolean positive = (manager.getSkinMode() != 1);

						final String skinId = ResourceCleaner.getNextSkin(positive);
						if (!TextUtils.isEmpty(skinId)) {
							manager.setSkin(skinId);
							if (null != listener) {
								listener.onSkinChanged(true);
							}
						}
					}
				}
			}
		}// 防抖处理完成

		// Stored on every event, so diff always measures the change between consecutive samples.
		prevAccelX = accelX;
		prevAccelY = accelY;
		prevAccelZ = accelZ;
	}
}
