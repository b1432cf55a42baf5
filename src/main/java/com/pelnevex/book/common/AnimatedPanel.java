package com.pelnevex.book.common;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.pelnevex.book.R;

/**
 * Every operation except isShowing and getCurrentIndex does nothing unless enabled is true and
 * panel is set.
 */
public final class AnimatedPanel {

	private View panel;

	private TextView[] labels;

	private boolean enabled;
	
	private int currentIndex;

	/** A menu panel (starting hidden) and its entries: the menu is on from then. */
	public AnimatedPanel(View panel, TextView[] labels) {
		this.panel = panel;
		this.labels = labels;
		this.enabled = true;
	}

	/**
	 * Unlike the other methods, this ignores the enabled flag.
	 */
	public final boolean isShowing() {
		return panel.getVisibility() == View.VISIBLE;
	}

	
	public final void setLabelPadding(int index, int padleft, int padtop, int padright, int padbottom) {
		if (enabled && panel != null) {
			// index must lie within labels.
			labels[index].setPadding(padleft, padtop, padright, padbottom);
		}
	}

	public final void show(Activity activity) {
		if (enabled && panel != null) {
			final Animation anim = AnimationUtils.loadAnimation(activity, R.anim.zoom_enter);
			panel.startAnimation(anim);
			panel.setVisibility(View.VISIBLE);
		}
	}

	public final void hide() {	
		if (enabled && panel != null) {
			panel.setVisibility(View.GONE);
		}
	}

	public final boolean dismissIfOutside(MotionEvent event) {
		if (enabled && panel != null) {
			int state = panel.getVisibility();
			if (state == View.VISIBLE) {
				View container = panel.findViewById(R.id.message_container);
				int[] location = new int[2];
				container.getLocationOnScreen(location);

				float x = event.getX();
				float y = event.getY();

				// x and y are both compared with the container's screen position. Returns true only
				// when the panel was hidden.
				if (x < location[0] || x > location[0] + container.getWidth() || y < location[1] || y > location[1] + container.getHeight()) {
					hide();
					return true;
				}
			}
		}	
		
		return false;
	}
	
	public final int getCurrentIndex(){
		return currentIndex;
	}

	/** The number of labels; 0 while the panel is off. */
	public final int getItemCount() {
		return enabled && labels != null ? labels.length : 0;
	}

}
