/*
 * Toggles speech according to the current player's state. States 0 and 3 start speaking once the
 * player library is ready, and state 1 hands off to onSpeakingDone. State 2 resumes the player.
 * Any other state does nothing.
 */
package com.pelnevex.book.bookflip;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;

import com.pelnevex.book.setting.SettingManager;

final class TtsToggleClickListener implements View.OnClickListener
{
	final ReaderControlPanel reader;
	
	TtsToggleClickListener(final ReaderControlPanel parent)
	{
		reader = parent;
	}

	@Override
	public final void onClick(final View view)
	{
		final AudioManager audioManager = (AudioManager) reader.activity.getSystemService(Context.AUDIO_SERVICE);

		switch (reader.currentPlayer.getState())
		{
			case 0:
			case 3:
				// If the player is not ready, the library is requested instead, and nothing starts
				// on this click.
				if (!ReaderControlPanel.isPlayerReady(reader.currentPlayer))
				{
					ReaderControlPanel.requestPlayerLibrary(reader, reader.currentPlayer);
					break;
				}
				reader.updateIcon(1);
				// In TTS mode 0, a page that is not aligned is first scrolled to its scroll offset
				// before speaking begins.
				if ((SettingManager.getInstance().getTtsMode() == 0) && (!reader.textDraw.isPageAligned()))
				{
					reader.textDraw.scrollTo((int) reader.textDraw.getScrollOffset());
				}
				reader.startSpeaking(true);
				reader.playerControl.play();
				reader.hideDialog();
				if (reader.listener != null)
				{
					reader.listener.onStarted();
				}
				break;

			case 1:
				reader.onSpeakingDone();
				break;

			case 2:
				if (audioManager.isMusicActive() && (reader.currentPlayer.getState() != 1) && (reader.currentPlayer.getState() != 2))
				{
					reader.playerControl.next();
					break;
				}
				reader.updateIcon(1);
				if (reader.currentPlayer != null)
				{
					reader.currentPlayer.resume();
				}
				reader.hideDialog();
				break;

			default:
				break;
		}
	}
}
