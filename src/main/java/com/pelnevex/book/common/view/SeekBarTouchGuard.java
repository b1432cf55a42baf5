/*
 * Touch listener that forces a progress redraw whenever a touch lands within half a thumb width of
 * either end of the SeekBar. It always returns false, so the SeekBar still handles the event
 * itself.
 */
package com.pelnevex.book.common.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.pelnevex.book.R;
import com.pelnevex.book.common.BitmapUtils;

final class SeekBarTouchGuard implements View.OnTouchListener {

    private final SeekBar seekBar;

    private int inset;

    SeekBarTouchGuard(SeekBar bar) {
        seekBar = bar;
        // Half the thumb drawable's width, since a right shift by one halves it. For example, 30
        // px gives 15.
        inset = BitmapUtils.getDrawableSize(R.drawable.thumb).width >> 1;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int x = (int) event.getX();
        int width = seekBar.getWidth() - inset;
        if (x < inset || x > width) {
            ViewTextHelper.refreshProgressBar((ProgressBar) seekBar);
        }
        return false;
    }
}
