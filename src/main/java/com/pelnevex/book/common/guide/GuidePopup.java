package com.pelnevex.book.common.guide;

import android.os.Handler;

/**
 * The handler that shows a delayed guide popup (GuideManager.showGuideDelayed); the popup's
 * dismiss listeners keep it as their owner.
 */
abstract class GuidePopup extends Handler {
}
