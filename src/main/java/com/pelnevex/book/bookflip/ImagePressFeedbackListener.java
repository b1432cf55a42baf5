/*
 * Gives press feedback on the play button image while the reader's control panel is hidden. A
 * touch down shows the pressed pause drawable, and a lift shows the normal play drawable. The
 * current skin is then reapplied to the image after every event.
 */
package com.pelnevex.book.bookflip;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.pelnevex.book.R;
import com.pelnevex.book.util.skin.SkinManager;

final class ImagePressFeedbackListener implements View.OnTouchListener
{
	final ReaderControlPanel reader;

	ImagePressFeedbackListener(final ReaderControlPanel parent)
	{
		reader = parent;
	}

	@Override
	public final boolean onTouch(final View v, final MotionEvent event)
	{
		if (!reader.panelShown)
		{
			switch (event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					((ImageView) reader.activity.findViewById(R.id.play_btn_image)).setBackgroundResource(R.drawable.play_control_pause_down);
					break;

				case MotionEvent.ACTION_UP:
					((ImageView) reader.activity.findViewById(R.id.play_btn_image)).setBackgroundResource(R.drawable.play_control_play_normal);
					break;
			}
			SkinManager.getInstance().applySkin(reader.activity.findViewById(R.id.play_btn_image), false);
		}
		// Returning false leaves the event unconsumed, so the view's own click handling still
		// runs.
		return false;
	}
}
