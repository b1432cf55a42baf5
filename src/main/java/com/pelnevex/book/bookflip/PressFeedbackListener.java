/*
 * Swaps the player background between its pressed and normal drawables as a touch goes down and
 * up, but only while the reader's control panel is hidden. Other actions leave the drawable as it
 * is, though the skin is reapplied for each event.
 */
package com.pelnevex.book.bookflip;

import android.view.MotionEvent;
import android.view.View;

import com.pelnevex.book.R;
import com.pelnevex.book.util.skin.SkinManager;

final class PressFeedbackListener implements View.OnTouchListener
{
	final ReaderControlPanel reader;
	
	PressFeedbackListener(final ReaderControlPanel parent)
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
					reader.activity.findViewById(R.id.player_bg).setBackgroundResource(R.drawable.control_bg_down);
					break;

				case MotionEvent.ACTION_UP:
					reader.activity.findViewById(R.id.player_bg).setBackgroundResource(R.drawable.control_bg_normal);
					break;
			}
			SkinManager.getInstance().applySkin(reader.activity.findViewById(R.id.player_bg), false);
		}
		return false;
	}
}
