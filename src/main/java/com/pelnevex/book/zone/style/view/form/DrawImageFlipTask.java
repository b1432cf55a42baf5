/*
 * Advances a four-phase bounce on a DrawImageView by one step per run, with initialValue selecting
 * the phase. Each step adds strokeWidth to stepSize, sets centerY from height or offset and
 * stepSize, and invalidates. When a phase has covered its distance, stepSize resets, offset is set
 * to where the next phase starts, and initialValue moves on. Phase 1 moves y up by total +
 * barLength, phase 2 down by 1.5 barLength, phase 3 up by 0.75 barLength, phase 4 down by 0.25
 * barLength. Then ready is set, animHandler gets message 0, and later runs do nothing.
 */
package com.pelnevex.book.zone.style.view.form;

/** 图片跳动Task */
final class DrawImageFlipTask implements Runnable {
    final DrawImageView target;

    DrawImageFlipTask(DrawImageView drawImageView) {
        target = drawImageView;
    }

    @Override
    public final void run() {
        if (!target.ready) {
            switch (target.initialValue) {
            case 1:
                if (target.stepSize < target.total + target.barLength) {// 位移踩点
                    target.stepSize += target.strokeWidth;
                    // Clamps the last step so phase 1 stops exactly at total + barLength. For
                    // example, with height 200, total 100, barLength 40 and strokeWidth 15, 135
                    // becomes 140, giving centerY 60.
                    if (target.stepSize > target.total + target.barLength) {
                        target.stepSize = target.total + target.barLength;
                    }
                    target.centerY = target.height - target.stepSize;// 针对移动整个的y值
                } else {
                    // Equals the final centerY of phase 1, so phase 2 continues from the same
                    // position.
                    target.offset = target.height - target.total - target.barLength;
                    target.delayHandler.removeCallbacks(this);
                    target.stepSize = 0;
                    target.initialValue = 2;// 转入下一阶段的跳动
                }
                target.invalidate();
                break;

            case 2:
                // Uses <=, so the phase may overshoot by up to one strokeWidth before switching.
                if (target.stepSize <= target.barLength + target.barLength / 2) {// 偏移踩点
                    target.stepSize += target.strokeWidth;
                    target.centerY = target.offset + target.stepSize;// 针对移动整个的y值
                } else {
                    target.delayHandler.removeCallbacks(this);
                    // This is height - total - barLength + 1.5 barLength, the nominal end point of
                    // phase 2.
                    target.offset = target.height - target.total + target.barLength / 2;
                    target.stepSize = 0;
                    target.initialValue = 3;// 转入下一阶段
                }
                target.invalidate();
                break;

            case 3:
                if (target.stepSize <= target.barLength / 2 + target.barLength / 4) {// 位移踩点
                    target.stepSize += target.strokeWidth;
                    target.centerY = target.offset - target.stepSize;// 针对移动整个的y值
                } else {
                    // This is the phase 3 start point minus 0.75 barLength, so phase 4 ends near
                    // height - total.
                    target.offset = target.height - target.total - target.barLength / 4;
                    target.delayHandler.removeCallbacks(this);
                    target.stepSize = 0;
                    target.initialValue = 4;// 转入下一阶段的跳动
                }

                target.invalidate();
                break;

            case 4:
                if (target.stepSize <= target.barLength / 4) {// 偏移踩点 进行偏移
                    target.stepSize += target.strokeWidth;
                    target.centerY = target.offset + target.stepSize;// 针对移动整个的y值
                    target.invalidate();

                } else {// 跳动结束
                    target.delayHandler.removeCallbacks(this);
                    target.stepSize = 0;
                    target.ready = true;
                    // Signals completion; this branch does not invalidate because centerY is
                    // unchanged.
                    target.animHandler.sendEmptyMessage(0);
                }
                break;
            }
        }
    }
}
