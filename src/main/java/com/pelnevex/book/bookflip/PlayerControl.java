/*
 * Playback commands the panel issues: play, pause, resume, step, speed, stop and mute.
 */
package com.pelnevex.book.bookflip;

public interface PlayerControl {
    void pause();

    void play();

    void resume();

    void next();

    void previous();

    void setSpeed(float speed);
    
    void stop();

    void setMute(boolean isMute);
}
