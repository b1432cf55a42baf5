package com.pelnevex.book.util.skin;

import android.os.Handler;
import android.os.Message;

/**
 * 摇动切换皮肤事件延时消息处理器
 * <p>
 * 延时消息到达后解除ShakeSkinDetector的换肤暂停
 *
 */
final class ShakeHandler extends Handler {
	final ShakeSkinDetector detector;

	/**
	 * Creates a new instance of <code>ShakeHandler</code>
	 *
	 * @param detector - 摇动切换皮肤事件的侦测器
	 */
	ShakeHandler(ShakeSkinDetector detector) {
		this.detector = detector;
	}

	@Override
	public final void handleMessage(Message msg) {
		// 延时消息到达，恢复摇动换肤
		if (msg.what == ShakeSkinDetector.shakeMessage) {
			// This clears the static flag for every detector. Each start() posts its own message,
			// so the earliest arrival ends the pause.
			ShakeSkinDetector.skinChangePending = false;
		} else {
			// 其它消息交给父类处理
			super.handleMessage(msg);
		}
	}
}
