/*
 * Base player that keeps speed in step with PlaySettings: the speed is loaded at construction, and
 * each setSpeed both stores it there and caches it for getSpeed.
 */
package com.pelnevex.book.bookflip;

import com.pelnevex.book.BaseActivity;

public abstract class TtsPlayerBase
extends BookPlayer {
    private int speed;

    public TtsPlayerBase(BaseActivity baseActivity) {
        super(baseActivity);
        this.speed = PlaySettings.getPlaySpeed();
    }

    @Override
    public final void setSpeed(int speed) {
        PlaySettings.setPlaySpeed(speed);
        this.speed = speed;
    }

    public final int getSpeed() {
        return this.speed;
    }
}
