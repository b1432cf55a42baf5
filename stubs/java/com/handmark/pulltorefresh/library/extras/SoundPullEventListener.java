// Stands in for the pull-to-refresh library's sound listener (called members only): plays a sound on each pull state.
package com.handmark.pulltorefresh.library.extras;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.HashMap;

public class SoundPullEventListener<V extends View> implements PullToRefreshBase.OnPullEventListener<V> {

	private final Context mContext;
	private final HashMap<PullToRefreshBase.State, Integer> mSounds = new HashMap<PullToRefreshBase.State, Integer>();
	private MediaPlayer mPlayer;

	public SoundPullEventListener(Context context) {
		mContext = context;
	}

	public void addSoundEvent(PullToRefreshBase.State state, int resId) {
		mSounds.put(state, resId);
	}

	@Override
	public void onPullEvent(PullToRefreshBase<V> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
		Integer resId = mSounds.get(state);
		if (resId == null || resId == 0) {
			return;
		}
		if (mPlayer != null) {
			mPlayer.release();
		}
		mPlayer = MediaPlayer.create(mContext, resId);
		if (mPlayer != null) {
			mPlayer.start();
		}
	}
}
