/*
 * Handles a click that stops the current speech player and starts speaking again. It dismisses any
 * waiting indicator, stops the player and clears the page highlight. It then shows the stopped
 * button icon and the off label, resets the play mode to 0 and logs a statistics event. Last, it
 * rebuilds the players and calls startSpeaking.
 */
package com.pelnevex.book.bookflip;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevex.book.R;
import com.pelnevex.book.StatisticsHelper;
import com.pelnevex.book.util.skin.SkinManager;

final class StopTtsClickListener implements View.OnClickListener
{
	final ReaderControlPanel reader;
	
	StopTtsClickListener(final ReaderControlPanel parent)
	{
		reader = parent;
	}

	@Override
	public final void onClick(final View v)
	{
		if (reader.activity.isWaiting())
		{
			reader.activity.hideWaiting();
		}
		reader.updateIcon(0);
		// The state is read before stop() can change it; the negated result goes to startSpeaking
		// at the end.
		final boolean wasPlaying = reader.currentPlayer.getState() == 1;
		if (reader.currentPlayer != null)
		{
			reader.currentPlayer.stop();
			if (reader.textDraw != null)
			{
				reader.textDraw.resetHighlight();
				reader.textDraw.invalidate();
			}
		}
		((ImageView) reader.activity.findViewById(R.id.play_btn_image)).setBackgroundResource(R.drawable.play_control_stop_normal);
		((TextView) reader.activity.findViewById(R.id.play_btn_text)).setText(R.string.text_tts_off);
		PlaySettings.setPlayMode(0);
		StatisticsHelper.logEvent(reader.activity, 20018, "\u6587\u672c\u9605\u8bfb_\u5728\u7ebf\u6717\u8bfb");
		SkinManager.getInstance().applySkin(reader.activity.findViewById(R.id.play_btn_image), false);
		reader.initPlayers();
		reader.startSpeaking(!wasPlaying);
	}
}
